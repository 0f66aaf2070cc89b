/*
 * A response whose data wraps only a sequence String, reached as getData().getSequence(). data is
 * null until set, so check it first.
 */
package com.sollato.py.modle;

public class CreateOrderModle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String sequence;

        public String getSequence() {
            return sequence;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }
    }
}
