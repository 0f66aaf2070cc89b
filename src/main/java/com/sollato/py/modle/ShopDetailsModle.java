/*
 * Holds a DataBean whose content is a list of goods items; it does not extend BaseModel, and each
 * level stays null until set.
 */
package com.sollato.py.modle;

import java.util.List;

public class ShopDetailsModle {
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

        /**
         * Adds nothing to SpecilGoodsBean.SpecilGoodItem, so a content item has exactly its id,
         * img, title and two price strings, and any change there changes this type too.
         */
        public static class ContentBean extends SpecilGoodsBean.SpecilGoodItem {
        }
    }
}
