/*
 * Response wrapper whose data holds goods page content, null until set.
 */
package com.sollato.py.modle;

public class GoodsResultModel extends BaseModel {

    private GoodsContentModel data;

    public GoodsContentModel getData() {
        return data;
    }

    public void setData(GoodsContentModel data) {
        this.data = data;
    }
}
