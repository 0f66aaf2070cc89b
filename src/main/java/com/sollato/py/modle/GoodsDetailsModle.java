/*
 * A response whose data describes one goods item: the ids and names of its shop and brand, two
 * prices, a maxNum value, an image gallery and text fields. The detail bean and its image bean are
 * Serializable, so the data object can travel in a Bundle. The outer response cannot, because it
 * is not Serializable.
 */
package com.sollato.py.modle;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailsModle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Serializing this bean also writes goodsImgs. That works only because GoodsImgsBean is
     * Serializable too, and only if the list implementation is. A non-serializable element would
     * throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private long id;
        private String title;
        private String subTitle;
        /**
         * The shop and the brand are each kept as an id plus a name. Nothing here ties an id to
         * its name, so both must be set.
         */
        private long shopId;
        private String shopName;
        private long brandId;
        private String brandName;
        /**
         * Prices are doubles, unlike the String prices in other beans, so binary rounding shows
         * when they are printed without formatting. For example, 0.1 + 0.2 prints
         * 0.30000000000000004.
         */
        private double sellPriceRMB;
        private double marketPrice;
        private String img;
        /**
         * An int that reads 0 until setMaxNum runs. This class enforces no bound with it.
         */
        private int maxNum;
        /**
         * Null until set. getGoodsImgs returns the stored list itself, so any change made to that
         * list is seen by this bean.
         */
        private List<GoodsImgsBean> goodsImgs;
        private String desc;
        private String styleDetail;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public long getBrandId() {
            return brandId;
        }

        public void setBrandId(long brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public double getSellPriceRMB() {
            return sellPriceRMB;
        }

        public void setSellPriceRMB(double sellPriceRMB) {
            this.sellPriceRMB = sellPriceRMB;
        }

        public double getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(double marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(int maxNum) {
            this.maxNum = maxNum;
        }

        public List<GoodsImgsBean> getGoodsImgs() {
            return goodsImgs;
        }

        public void setGoodsImgs(List<GoodsImgsBean> goodsImgs) {
            this.goodsImgs = goodsImgs;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getStyleDetail() {
            return styleDetail;
        }

        public void setStyleDetail(String styleDetail) {
            this.styleDetail = styleDetail;
        }

        /**
         * Three Strings per gallery image, one for each size (thumb, middle and big). Each may be
         * null on its own.
         */
        public static class GoodsImgsBean implements Serializable {
            private String thumbImg;
            private String middleImg;
            private String bigImg;

            public String getThumbImg() {
                return thumbImg;
            }

            public void setThumbImg(String thumbImg) {
                this.thumbImg = thumbImg;
            }

            public String getMiddleImg() {
                return middleImg;
            }

            public void setMiddleImg(String middleImg) {
                this.middleImg = middleImg;
            }

            public String getBigImg() {
                return bigImg;
            }

            public void setBigImg(String bigImg) {
                this.bigImg = bigImg;
            }
        }
    }
}
