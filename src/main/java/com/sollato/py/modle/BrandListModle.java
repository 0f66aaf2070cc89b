/*
 * A response whose data wraps one list of brands, each an id and a name.
 */
package com.sollato.py.modle;

import java.util.List;

public class BrandListModle extends BaseModel {
    /**
     * Reaching a brand takes getData().getContent().get(i). data and content are each null until
     * set, so both need a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public static class ContentBean {
            /**
             * A long, which reads 0 until setId is called.
             */
            private long id;
            private String name;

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
        }
    }
}
