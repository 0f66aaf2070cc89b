/*
 * A response whose data holds two lists: goods entries, and brands that each have an id and a
 * name.
 */
package com.sollato.py.modle;

import java.util.List;

public class BrandDetailsModle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Either list is null if it was never set, so check each one before iterating.
     */
    public static class DataBean {
        private List<ContentBean> content;
        private List<BrandsBean> brands;

        public List<ContentBean> getContent() {
            return content;
        }

        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public List<BrandsBean> getBrands() {
            return brands;
        }

        public void setBrands(List<BrandsBean> brands) {
            this.brands = brands;
        }

        /**
         * Adds no members; every field and accessor comes from SpecilGoodsBean.SpecilGoodItem.
         */
        public static class ContentBean extends SpecilGoodsBean.SpecilGoodItem {
        }

        /**
         * Has the same id-and-name shape as BrandListModle's ContentBean, but it is a separate
         * type, so neither is assignable to the other.
         */
        public static class BrandsBean {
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
