/*
 * Standalone response bean with msg, status and a nested CheckDataBean payload; it declares these
 * fields itself rather than extending BaseModel.
 */
package com.sollato.py.modle;

public class ShopingCartCheckModle {

    private String msg;
    /**
     * A primitive int, so a missing status reads as 0, not null.
     */
    private int status;
    private CheckDataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public CheckDataBean getData() {
        return data;
    }

    public void setData(CheckDataBean data) {
        this.data = data;
    }

    /**
     * shipment, purchasingFee and totalAll are strings, so callers must parse them before doing
     * arithmetic; goodsNum is an int that defaults to 0 when never set.
     */
    public static class CheckDataBean {

        private int goodsNum;
        private String shipment;
        private String purchasingFee;
        private String totalAll;
        private String tip;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getShipment() {
            return shipment;
        }

        public void setShipment(String shipment) {
            this.shipment = shipment;
        }

        public String getPurchasingFee() {
            return purchasingFee;
        }

        public void setPurchasingFee(String purchasingFee) {
            this.purchasingFee = purchasingFee;
        }

        public String getTotalAll() {
            return totalAll;
        }

        public void setTotalAll(String totalAll) {
            this.totalAll = totalAll;
        }
    }
}
