/*
 * Response wrapper whose data holds favorite-goods page content; it is null until setData is
 * called.
 */
package com.sollato.py.modle;

public class CollectGoodsResultModel extends BaseModel {
    private CollectGoodsContentModel data;

    public CollectGoodsContentModel getData() {
        return data;
    }

    public void setData(CollectGoodsContentModel data) {
        this.data = data;
    }
}
