/*
 * Plain bean describing a goods item with price, shipping, brand and shop fields. Its getters and
 * setters store and return values unchanged. No setter validates its input, so negative prices,
 * zero limits or null strings are kept as given. Primitive fields read as 0 or false when never
 * set, and reference fields read as null. Fields typed Object accept a value of any type, so
 * callers must check it with instanceof before casting.
 */
package com.sollato.py.modle;

import java.util.List;

public class OrderGoodsDetailModle {

    /**
     * A long, so ids beyond the int range fit; it reads 0 when unset, which callers cannot tell
     * apart from a real id of 0.
     */
    private long id;
    private String title;
    private String subTitle;
    /**
     * sellPrice and sellPriceRMB are separate ints; nothing here keeps them consistent or converts
     * between them, and neither can hold a fractional part.
     */
    private int sellPrice;
    private int sellPriceRMB;
    private String currencyCode;
    private String img;
    private int shoppingFare;
    /**
     * Unlike the int price fields, this is a double, so it can carry a fractional value.
     */
    private double fareOrRate;
    /**
     * Typed Object rather than boolean, so it can be null or any type; getIsFreeShipping returns
     * it unchanged.
     */
    private Object isFreeShipping;
    private int status;
    /**
     * maxNum and max are two independent ints with no relation enforced between them; both default
     * to 0.
     */
    private int maxNum;
    /**
     * Primitive boolean defaulting to false; its getter uses the is prefix rather than get.
     */
    private boolean useShoppingFareRule;
    private int freight;
    private int useSex;
    private Object shopType;
    private int goodsType;
    private Object isBook;
    /**
     * num is Object, unlike the int maxNum and max, so a numeric value needs a type check and cast
     * before it can be compared with them.
     */
    private Object num;
    private int max;
    /**
     * A long like id, while brandNumber below is Object, so the two are not interchangeable.
     */
    private long brandId;
    private String brandName;
    private String brandChineseName;
    private Object brandNumber;
    private String brandLogo;
    private String brandIntro;
    private String chargeWay;
    private String shopName;
    private Object shopTag;
    private Object shopLogo;
    private String shopImg;
    private String shopFlag;
    private String imgAlt;
    private String imgTitle;
    /**
     * cartId is Object, so it may be null or hold whatever type was stored.
     */
    private Object cartId;
    /**
     * Wildcard list: elements can only be read as Object, and callers cannot add anything but null
     * through this reference.
     */
    private List<?> list;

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

    public int getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public int getSellPriceRMB() {
        return sellPriceRMB;
    }

    public void setSellPriceRMB(int sellPriceRMB) {
        this.sellPriceRMB = sellPriceRMB;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getShoppingFare() {
        return shoppingFare;
    }

    public void setShoppingFare(int shoppingFare) {
        this.shoppingFare = shoppingFare;
    }

    public double getFareOrRate() {
        return fareOrRate;
    }

    public void setFareOrRate(double fareOrRate) {
        this.fareOrRate = fareOrRate;
    }

    public Object getIsFreeShipping() {
        return isFreeShipping;
    }

    public void setIsFreeShipping(Object isFreeShipping) {
        this.isFreeShipping = isFreeShipping;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    public boolean isUseShoppingFareRule() {
        return useShoppingFareRule;
    }

    public void setUseShoppingFareRule(boolean useShoppingFareRule) {
        this.useShoppingFareRule = useShoppingFareRule;
    }

    public int getFreight() {
        return freight;
    }

    public void setFreight(int freight) {
        this.freight = freight;
    }

    public int getUseSex() {
        return useSex;
    }

    public void setUseSex(int useSex) {
        this.useSex = useSex;
    }

    public Object getShopType() {
        return shopType;
    }

    public void setShopType(Object shopType) {
        this.shopType = shopType;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public Object getIsBook() {
        return isBook;
    }

    public void setIsBook(Object isBook) {
        this.isBook = isBook;
    }

    public Object getNum() {
        return num;
    }

    public void setNum(Object num) {
        this.num = num;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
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

    public String getBrandChineseName() {
        return brandChineseName;
    }

    public void setBrandChineseName(String brandChineseName) {
        this.brandChineseName = brandChineseName;
    }

    public Object getBrandNumber() {
        return brandNumber;
    }

    public void setBrandNumber(Object brandNumber) {
        this.brandNumber = brandNumber;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getBrandIntro() {
        return brandIntro;
    }

    public void setBrandIntro(String brandIntro) {
        this.brandIntro = brandIntro;
    }

    public String getChargeWay() {
        return chargeWay;
    }

    public void setChargeWay(String chargeWay) {
        this.chargeWay = chargeWay;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public Object getShopTag() {
        return shopTag;
    }

    public void setShopTag(Object shopTag) {
        this.shopTag = shopTag;
    }

    public Object getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(Object shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopFlag() {
        return shopFlag;
    }

    public void setShopFlag(String shopFlag) {
        this.shopFlag = shopFlag;
    }

    public String getImgAlt() {
        return imgAlt;
    }

    public void setImgAlt(String imgAlt) {
        this.imgAlt = imgAlt;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public void setImgTitle(String imgTitle) {
        this.imgTitle = imgTitle;
    }

    public Object getCartId() {
        return cartId;
    }

    public void setCartId(Object cartId) {
        this.cartId = cartId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are visible in this
     * bean.
     */
    public List<?> getList() {
        return list;
    }

    public void setList(List<?> list) {
        this.list = list;
    }
}
