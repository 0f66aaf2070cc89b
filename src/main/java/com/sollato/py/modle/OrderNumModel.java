/*
 * A response whose data is a String-to-String map. get returns null for any key that is absent.
 */
package com.sollato.py.modle;

import java.util.Map;

public class OrderNumModel extends BaseModel {
    private Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
