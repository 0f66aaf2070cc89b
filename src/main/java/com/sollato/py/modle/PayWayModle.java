/*
 * Holds a list of PayWayDataBean entries, each carrying only an int type; unlike most sibling
 * models it does not extend BaseModel, and the list is null until set.
 */
package com.sollato.py.modle;

import java.util.List;

public class PayWayModle {
    private List<PayWayDataBean> data;

    public List<PayWayDataBean> getData() {
        return data;
    }

    public void setData(List<PayWayDataBean> data) {
        this.data = data;
    }

    public static class PayWayDataBean {
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
