/*
 * A response whose data is a single boolean, which is false until setData is called.
 */
package com.sollato.py.modle;

public class CollectionnnGoodsMoudle extends BaseModel {
    private boolean data;

    public boolean getData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
