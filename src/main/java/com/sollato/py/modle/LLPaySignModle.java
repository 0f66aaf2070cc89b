/*
 * A response whose data carries a sign value together with order fields: number, date, name, info,
 * money, a notify URL and a risk item.
 */
package com.sollato.py.modle;

public class LLPaySignModle extends BaseModel {
    private SignDataBean data;

    public SignDataBean getData() {
        return data;
    }

    public void setData(SignDataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String that is stored and returned exactly as set. The class formats,
     * parses and checks nothing.
     */
    public static class SignDataBean {
        /**
         * Nothing here recomputes sign when other fields change; it holds whatever text was set.
         */
        private String sign;
        private String number;
        /**
         * The date is also a String, and no format is enforced here.
         */
        private String orderDt;
        private String orderName;
        private String orderInfo;
        /**
         * Money is text, not a number, so it keeps whatever digits and decimal places it was
         * given.
         */
        private String orderMoney;
        private String notifyUrl;
        private String riskItem;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOrderDt() {
            return orderDt;
        }

        public void setOrderDt(String orderDt) {
            this.orderDt = orderDt;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(String orderInfo) {
            this.orderInfo = orderInfo;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getRiskItem() {
            return riskItem;
        }

        public void setRiskItem(String riskItem) {
            this.riskItem = riskItem;
        }
    }
}
