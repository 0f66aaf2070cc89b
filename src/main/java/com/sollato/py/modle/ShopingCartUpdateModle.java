/*
 * Adds one boolean data field to BaseModel, which reads as false until set.
 */
package com.sollato.py.modle;

public class ShopingCartUpdateModle extends BaseModel {
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
