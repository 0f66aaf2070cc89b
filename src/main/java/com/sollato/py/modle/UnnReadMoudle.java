/*
 * Adds one int data field to BaseModel; it reads as 0 until set.
 */
package com.sollato.py.modle;

public class UnnReadMoudle extends BaseModel {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
