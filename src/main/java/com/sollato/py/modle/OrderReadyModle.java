/*
 * Holds the data for an order about to be placed as a tree of plain beans. A DataBean holds one
 * address, a list of per-shop entries and one order-wide account, and each shop entry holds its
 * own account and a list of goods lines. No member has logic, so nothing is checked, defaulted or
 * copied: setters keep the very list or object passed in and getters return it. Unset object and
 * string fields read as null and unset numbers as 0. Money amounts are strings throughout, so any
 * sum or comparison needs parsing first, while counts are ints.
 */
package com.sollato.py.modle;

import java.util.List;

/**
 * Adds a single DataBean to whatever BaseModel carries; data stays null until set.
 */
public class OrderReadyModle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Root of the order tree; each of its three parts may be null on its own, so readers check
     * each before use.
     */
    public static class DataBean {
        private AddressBean address;
        private List<OrderReadyShopsBean> orderReadyShops;
        private OrderReadyAccountBean orderReadyAccount;

        public AddressBean getAddress() {
            return address;
        }

        public void setAddress(AddressBean address) {
            this.address = address;
        }

        public List<OrderReadyShopsBean> getOrderReadyShops() {
            return orderReadyShops;
        }

        public void setOrderReadyShops(List<OrderReadyShopsBean> orderReadyShops) {
            this.orderReadyShops = orderReadyShops;
        }

        public OrderReadyAccountBean getOrderReadyAccount() {
            return orderReadyAccount;
        }

        public void setOrderReadyAccount(OrderReadyAccountBean orderReadyAccount) {
            this.orderReadyAccount = orderReadyAccount;
        }

        /**
         * Adds only a string id to what OrderDetailsAddressModle already holds.
         */
        public static class AddressBean extends OrderDetailsAddressModle {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * One shop's part of the order: its id, its name, a per-shop account and its goods lines.
         */
        public static class OrderReadyShopsBean {
            /**
             * A primitive long, so an id that was never set reads as 0 rather than null.
             */
            private long shopId;
            private String shopName;
            private OrderReadyShopAccountBean orderReadyShopAccount;
            private List<OrderReadShopGoodsesBean> orderReadShopGoodses;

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

            public OrderReadyShopAccountBean getOrderReadyShopAccount() {
                return orderReadyShopAccount;
            }

            public void setOrderReadyShopAccount(OrderReadyShopAccountBean orderReadyShopAccount) {
                this.orderReadyShopAccount = orderReadyShopAccount;
            }

            public List<OrderReadShopGoodsesBean> getOrderReadShopGoodses() {
                return orderReadShopGoodses;
            }

            public void setOrderReadShopGoodses(List<OrderReadShopGoodsesBean> orderReadShopGoodses) {
                this.orderReadShopGoodses = orderReadShopGoodses;
            }

            /**
             * Holds only an int total count for the shop; nothing here ties it to the sum of num
             * over the goods lines, so the two can disagree.
             */
            public static class OrderReadyShopAccountBean {
                private int totalNum;

                public int getTotalNum() {
                    return totalNum;
                }

                public void setTotalNum(int totalNum) {
                    this.totalNum = totalNum;
                }
            }

            /**
             * One goods line of a shop; num is an int count, while the price and freight are
             * strings kept exactly as given.
             */
            public static class OrderReadShopGoodsesBean {
                private long goodsId;
                private String img;
                private String title;
                /**
                 * Kept as text, so a value such as "12.50" must be parsed before arithmetic, and
                 * an unset value is null rather than zero.
                 */
                private String sellPriceRMB;
                private int num;
                private String specification;
                private String freight;
                /**
                 * A primitive boolean, so a value that was never set reads as false.
                 */
                private boolean useShoppingFareRule;

                public long getGoodsId() {
                    return goodsId;
                }

                public void setGoodsId(long goodsId) {
                    this.goodsId = goodsId;
                }

                public String getImg() {
                    return img;
                }

                public void setImg(String img) {
                    this.img = img;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSellPriceRMB() {
                    return sellPriceRMB;
                }

                public void setSellPriceRMB(String sellPriceRMB) {
                    this.sellPriceRMB = sellPriceRMB;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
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

                public boolean isUseShoppingFareRule() {
                    return useShoppingFareRule;
                }

                public void setUseShoppingFareRule(boolean useShoppingFareRule) {
                    this.useShoppingFareRule = useShoppingFareRule;
                }
            }
        }

        /**
         * Order-wide figures; like the per-shop account it only stores values and never computes
         * totalAmount from the other fields.
         */
        public static class OrderReadyAccountBean {
            private String sellPriceRMB;
            private String purchasingFee;
            private String freight;
            /**
             * The only numeric field in this account; the amounts beside it are all strings.
             */
            private int totalNum;
            private String totalAmount;

            public String getSellPriceRMB() {
                return sellPriceRMB;
            }

            public void setSellPriceRMB(String sellPriceRMB) {
                this.sellPriceRMB = sellPriceRMB;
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

            public int getTotalNum() {
                return totalNum;
            }

            public void setTotalNum(int totalNum) {
                this.totalNum = totalNum;
            }

            public String getTotalAmount() {
                return totalAmount;
            }

            public void setTotalAmount(String totalAmount) {
                this.totalAmount = totalAmount;
            }
        }
    }
}
