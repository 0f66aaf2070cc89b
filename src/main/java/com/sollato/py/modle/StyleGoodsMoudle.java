/*
 * Holds a string code and a list of ParamsBean entries, each pairing one string k with a list of
 * strings v; StytleDetailsMoudle extends it unchanged.
 */
package com.sollato.py.modle;

import java.util.List;

public class StyleGoodsMoudle {
    private String code;
    private List<ParamsBean> params;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ParamsBean> getParams() {
        return params;
    }

    public void setParams(List<ParamsBean> params) {
        this.params = params;
    }

    /**
     * Keeps k and v as given; nothing stops two entries sharing the same k, and v may be null or
     * empty.
     */
    public static class ParamsBean {
        private String k;
        private List<String> v;

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public List<String> getV() {
            return v;
        }

        public void setV(List<String> v) {
            this.v = v;
        }
    }
}
