/*
 * A response whose data describes one order: its ids and numbers, status, shop, address text, a
 * list of goods lines, money totals as Strings, a create time and a remaining time. The class
 * computes nothing; every total and count is stored as given.
 */
package com.sollato.py.modle;

import java.util.List;

public class OrderDetailsModle extends BaseModel {
    /**
     * Null until setData runs. All order fields are reached through getData().
     */
    private DetailsDataBean data;

    public DetailsDataBean getData() {
        return data;
    }

    public void setData(DetailsDataBean data) {
        this.data = data;
    }

    public static class DetailsDataBean {
        private long id;
        /**
         * The order number and the trade number are separate Strings alongside the numeric id.
         */
        private String number;
        private String tradeNo;
        /**
         * This status belongs to the order. It is separate from the status that OrderDetailsModle
         * inherits from BaseModel, and reading one never gives the other.
         */
        private int status;
        private long shopId;
        private String shopName;
        /**
         * A single String, unlike the structured OrderDetailsAddressModle, so no separate address
         * fields are available here.
         */
        private String address;
        private List<OrderDetailVOBean> orderDetailVO;
        /**
         * Kept apart from the goods lines, and nothing checks it against their goodsNum values.
         * For example, lines of 2 and 3 items need not give 5 here.
         */
        private int goodsTotal;
        /**
         * Four money Strings with no relation enforced between them. totalAmount is not computed
         * from totalPrice, purchasingFee and freight, so 100 + 10 + 5 need not equal what
         * totalAmount holds.
         */
        private String totalPrice;
        private String purchasingFee;
        private String freight;
        private String totalAmount;
        private String createTime;
        /**
         * A long snapshot taken when it is set. It does not count down by itself, and this class
         * defines no unit for it.
         */
        private long remainingTime;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<OrderDetailVOBean> getOrderDetailVO() {
            return orderDetailVO;
        }

        public void setOrderDetailVO(List<OrderDetailVOBean> orderDetailVO) {
            this.orderDetailVO = orderDetailVO;
        }

        public int getGoodsTotal() {
            return goodsTotal;
        }

        public void setGoodsTotal(int goodsTotal) {
            this.goodsTotal = goodsTotal;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(String totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getPurchasingFee() {
            return purchasingFee;
        }

        public void setPurchasingFee(String purchasingFee) {
            this.purchasingFee = purchasingFee;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(String totalAmount) {
            this.totalAmount = totalAmount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public long getRemainingTime() {
            return remainingTime;
        }

        public void setRemainingTime(long remainingTime) {
            this.remainingTime = remainingTime;
        }

        /**
         * One goods line of the order: a goods id, detail text, a price as a String, a quantity,
         * specification text and a per-line freight.
         */
        public static class OrderDetailVOBean {
            private long goodsId;
            private String goodsDetail;
            private String goodsPrice;
            /**
             * An int that reads 0 until set.
             */
            private int goodsNum;
            private String specification;
            /**
             * Freight appears both here, per line, and once on the whole order. The two are
             * independent fields.
             */
            private String freight;

            public long getGoodsId() {
                return goodsId;
            }

            public void setGoodsId(long goodsId) {
                this.goodsId = goodsId;
            }

            public String getGoodsDetail() {
                return goodsDetail;
            }

            public void setGoodsDetail(String goodsDetail) {
                this.goodsDetail = goodsDetail;
            }

            public String getGoodsPrice() {
                return goodsPrice;
            }

            public void setGoodsPrice(String goodsPrice) {
                this.goodsPrice = goodsPrice;
            }

            public int getGoodsNum() {
                return goodsNum;
            }

            public void setGoodsNum(int goodsNum) {
                this.goodsNum = goodsNum;
            }

            public String getSpecification() {
                return specification;
            }

            public void setSpecification(String specification) {
                this.specification = specification;
            }

            public String getFreight() {
                return freight;
            }

            public void setFreight(String freight) {
                this.freight = freight;
            }
        }
    }
}
