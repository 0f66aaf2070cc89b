/*
 * Wraps one nested bean describing a single goods line: its id, image, title, price, quantity, the
 * jsonSpecil text and freight.
 */
package com.sollato.py.modle;

/**
 * The outer class has no members and serves only as a namespace for AtOnceDataBean.
 */
public class AtOnceModle {

    /**
     * Not Serializable, unlike AddressModel, so it cannot go into a Bundle as a Serializable.
     */
    public static class AtOnceDataBean {
        private long goodsId;
        private String img;
        private String title;
        /**
         * Price and freight are Strings, so any arithmetic on them needs parsing first.
         */
        private String sellPriceRMB;
        /**
         * Quantity is an int and reads 0 until setNum is called.
         */
        private int num;
        private String jsonSpecil;
        private String freight;

        public long getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(long goodsId) {
            this.goodsId = goodsId;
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getJsonSpecil() {
            return jsonSpecil;
        }

        public void setJsonSpecil(String jsonSpecil) {
            this.jsonSpecil = jsonSpecil;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }
    }
}
