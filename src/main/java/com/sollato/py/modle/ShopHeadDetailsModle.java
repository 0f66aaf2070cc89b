package com.sollato.py.modle;

/**
 * Holds one DataBean with an image string, a name and four int counters; it does not extend
 * BaseModel, has no logic, and the nested bean is null until set.
 */
public class ShopHeadDetailsModle {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String img;
        private String name;
        /**
         * All four counters are primitive ints, so a count that was never set reads as 0 and
         * cannot be told apart from a real zero.
         */
        private int amountCollection;
        private int amount;
        private int amountNew;
        private int amountDeals;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAmountCollection() {
            return amountCollection;
        }

        public void setAmountCollection(int amountCollection) {
            this.amountCollection = amountCollection;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getAmountNew() {
            return amountNew;
        }

        public void setAmountNew(int amountNew) {
            this.amountNew = amountNew;
        }

        public int getAmountDeals() {
            return amountDeals;
        }

        public void setAmountDeals(int amountDeals) {
            this.amountDeals = amountDeals;
        }
    }
}
