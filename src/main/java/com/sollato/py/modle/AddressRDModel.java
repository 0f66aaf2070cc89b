/*
 * Response wrapper holding a single AddressModel in data, null until setData.
 */
package com.sollato.py.modle;

public class AddressRDModel extends BaseModel {

    private AddressModel data;

    public AddressModel getData() {
        return data;
    }

    public void setData(AddressModel data) {
        this.data = data;
    }
}
