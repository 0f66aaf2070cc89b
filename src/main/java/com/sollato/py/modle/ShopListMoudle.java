package com.sollato.py.modle;

import java.util.List;

/**
 * Holds a list of named groups, each with its own list of shops that carry a long id, a name and
 * an image string; both lists are kept by reference and may be null or empty.
 */
public class ShopListMoudle extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One group: groupName labels the shops list beside it, and nothing here requires either of
     * them to be set.
     */
    public static class DataBean {
        private String groupName;
        private List<ShopsBean> shops;

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public List<ShopsBean> getShops() {
            return shops;
        }

        public void setShops(List<ShopsBean> shops) {
            this.shops = shops;
        }

        /**
         * ShopsModle.DataBean.ContentBean extends this class without adding fields, so adding or
         * renaming a field here changes that model too.
         */
        public static class ShopsBean {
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
