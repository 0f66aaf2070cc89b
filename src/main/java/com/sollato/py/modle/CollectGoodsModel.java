/*
 * One goods entry held as plain fields: an id, an image, two titles, two prices and a style
 * detail. It has no BaseModel status.
 */
package com.sollato.py.modle;

public class CollectGoodsModel {
    /**
     * A long here, whereas CollectShopModel declares its commId as a String.
     */
    private long commId;
    private String img;
    private String title;
    private String subTitle;
    /**
     * Both prices are Strings. The class never parses or compares them, so sellPrice and
     * marketPrice can hold any text.
     */
    private String sellPrice;
    private String marketPrice;
    /**
     * Free text, which is null until setStyleDetail is called.
     */
    private String styleDetail;

    public long getCommId() {
        return commId;
    }

    public void setCommId(long commId) {
        this.commId = commId;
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

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getStyleDetail() {
        return styleDetail;
    }

    public void setStyleDetail(String styleDetail) {
        this.styleDetail = styleDetail;
    }
}
