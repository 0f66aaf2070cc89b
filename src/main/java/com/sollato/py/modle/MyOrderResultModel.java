/*
 * Response wrapper whose data holds the order list page content; it is null until setData is
 * called.
 */
package com.sollato.py.modle;

public class MyOrderResultModel extends BaseModel {

    private MyOrdersContentModel data;
    public MyOrdersContentModel getData() {
        return data;
    }

    public void setData(MyOrdersContentModel data) {
        this.data = data;
    }
}
