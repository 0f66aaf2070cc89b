/*
 * A response holding a two-level tree: data has a list of named groups, and each group has a list
 * of leaves with an id, a name and an image.
 */
package com.sollato.py.modle;

import java.util.List;

public class CateChildMoudle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ChildBean> child;

        /**
         * Both DataBean and ChildBean expose getChild, but with different element types: ChildBean
         * at this level and ChilldBean one level down.
         */
        public List<ChildBean> getChild() {
            return child;
        }

        public void setChild(List<ChildBean> child) {
            this.child = child;
        }

        public static class ChildBean {
            private String name;
            /**
             * A leaf is reached as getData().getChild().get(i).getChild().get(j). Each list along
             * that path may be null if it was never set.
             */
            private List<ChilldBean> child;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<ChilldBean> getChild() {
                return child;
            }

            public void setChild(List<ChilldBean> child) {
                this.child = child;
            }

            public static class ChilldBean {
                /**
                 * The leaf id is a long and reads 0 until set. The group level has no id, only a
                 * name.
                 */
                private long id;
                private String name;
                private String img;

                public long getId() {
                    return id;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }
            }
        }
    }
}
