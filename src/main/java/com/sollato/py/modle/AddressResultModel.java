/*
 * Response wrapper whose data holds address page content, null until setData is called.
 */
package com.sollato.py.modle;

public class AddressResultModel extends BaseModel {

    private AddressContentModel data;

    public AddressContentModel getData() {
        return data;
    }

    public void setData(AddressContentModel data) {
        this.data = data;
    }
}
