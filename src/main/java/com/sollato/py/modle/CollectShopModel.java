/*
 * One shop entry with an id, image, name, description and collection count, all held as Strings.
 */
package com.sollato.py.modle;

public class CollectShopModel {
    /**
     * A String here, unlike the long commId in CollectGoodsModel, so the two ids cannot be
     * compared directly.
     */
    private String commId;
    private String img;
    private String name;
    private String desc;
    /**
     * Also a String, so counting or sorting by it needs parsing first.
     */
    private String collectionNum;

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }
}
