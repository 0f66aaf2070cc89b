/*
 * A response whose data is one plain String alongside status and msg.
 */
package com.sollato.py.modle;

public class GetCodeModel extends BaseModel {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
