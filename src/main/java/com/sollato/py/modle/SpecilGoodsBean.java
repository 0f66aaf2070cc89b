/*
 * Holds an int status and a list of SpecilGoodItem entries, each with a long id, an image string,
 * a title and two prices kept as strings. Both top-level fields are public and have no setter, so
 * callers assign them directly, and only data has a getter.
 */
package com.sollato.py.modle;

import java.util.List;

public class SpecilGoodsBean {
    public int status;
    public List<SpecilGoodItem> data;

    public List<SpecilGoodItem> getData() {
        return data;
    }

    /**
     * ShopDetailsModle.DataBean.ContentBean extends this item unchanged, so its fields are shared
     * by both models.
     */
    public static class SpecilGoodItem {
        private long id;
        private String img;
        private String title;
        /**
         * Both prices are plain strings, so comparing sellPriceRMB with marketPrice needs parsing
         * first, and either may be null.
         */
        private String sellPriceRMB;
        private String marketPrice;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSellPriceRMB() {
            return sellPriceRMB;
        }

        public void setSellPriceRMB(String sellPriceRMB) {
            this.sellPriceRMB = sellPriceRMB;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }
    }
}
