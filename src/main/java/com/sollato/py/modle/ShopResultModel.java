package com.sollato.py.modle;

/**
 * data stays null until setData is called; check it before reading content.
 */
public class ShopResultModel extends BaseModel {

    private ShopContentModel data ;

    public ShopContentModel getData() {
        return data;
    }

    public void setData(ShopContentModel data) {
        this.data = data;
    }
}
