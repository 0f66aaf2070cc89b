/*
 * A response whose data is directly a list of id-and-name entries, with no wrapping object in
 * between.
 */
package com.sollato.py.modle;

import java.util.List;

public class CategoryTitleMoudle extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A long id, which reads 0 until setId is called.
         */
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
