/*
 * The server's answer to a WeChat order: a status code plus the fields a WeChat payment request
 * needs. fastjson fills it from JSON through the setters, so each setter name fixes the key it
 * reads. The nested DataBean holds the payment parameters; all of them, including timestamp, are
 * strings.
 */
package py.sollato.com.wechatpay.modle;

import com.alibaba.fastjson.annotation.JSONField;

public class WechatPayModle {
    private int status;
    /**
     * Null when the answer has no data object.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String _package;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public void setMch_id(String mch_id) {
            this.mch_id = mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        @JSONField(name = "package")
        public String get_package() {
            return _package;
        }

        @JSONField(name = "package")
        public void set_package(String _package) {
            this._package = _package;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
