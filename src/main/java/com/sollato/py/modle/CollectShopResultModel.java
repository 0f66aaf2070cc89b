/*
 * Response wrapper whose data holds favorite-shop page content, null until setData is called.
 */
package com.sollato.py.modle;

public class CollectShopResultModel extends BaseModel {
    private CollectShopContentModel data;

    public CollectShopContentModel getData() {
        return data;
    }

    public void setData(CollectShopContentModel data) {
        this.data = data;
    }
}
