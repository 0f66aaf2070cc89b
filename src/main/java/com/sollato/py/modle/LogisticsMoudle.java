/*
 * A response whose data gives shipment tracking in two legs, international and inland. Each leg
 * has a shipper name, a logistic code and a list of tracking entries.
 */
package com.sollato.py.modle;

import java.util.List;

public class LogisticsMoudle extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Names and codes come in intl and inland pairs. All four are independent Strings, and any
         * of them may be null.
         */
        private String intlShipperName;
        private String intlLogisticCode;
        private String inlandShipperName;
        private String inlandLogisticCode;
        /**
         * Both lists are null until set, so check each one before iterating.
         */
        private List<IntlLogisticsesBean> intlLogisticses;
        private List<InlandLogisticsesBean> inlandLogisticses;

        public String getIntlShipperName() {
            return intlShipperName;
        }

        public void setIntlShipperName(String intlShipperName) {
            this.intlShipperName = intlShipperName;
        }

        public String getIntlLogisticCode() {
            return intlLogisticCode;
        }

        public void setIntlLogisticCode(String intlLogisticCode) {
            this.intlLogisticCode = intlLogisticCode;
        }

        public String getInlandShipperName() {
            return inlandShipperName;
        }

        public void setInlandShipperName(String inlandShipperName) {
            this.inlandShipperName = inlandShipperName;
        }

        public String getInlandLogisticCode() {
            return inlandLogisticCode;
        }

        public void setInlandLogisticCode(String inlandLogisticCode) {
            this.inlandLogisticCode = inlandLogisticCode;
        }

        public List<IntlLogisticsesBean> getIntlLogisticses() {
            return intlLogisticses;
        }

        public void setIntlLogisticses(List<IntlLogisticsesBean> intlLogisticses) {
            this.intlLogisticses = intlLogisticses;
        }

        public List<InlandLogisticsesBean> getInlandLogisticses() {
            return inlandLogisticses;
        }

        public void setInlandLogisticses(List<InlandLogisticsesBean> inlandLogisticses) {
            this.inlandLogisticses = inlandLogisticses;
        }

        public static class IntlLogisticsesBean {
            /**
             * Each entry is a station text with its time, both Strings. The class imposes no
             * ordering, so entries keep the order in which they were set.
             */
            private String acceptStation;
            /**
             * The time is text, so sorting by it compares characters, not instants.
             */
            private String acceptTime;

            public String getAcceptStation() {
                return acceptStation;
            }

            public void setAcceptStation(String acceptStation) {
                this.acceptStation = acceptStation;
            }

            public String getAcceptTime() {
                return acceptTime;
            }

            public void setAcceptTime(String acceptTime) {
                this.acceptTime = acceptTime;
            }
        }

        /**
         * Adds nothing, so inland entries have exactly acceptStation and acceptTime. Because it is
         * a subclass, an inland entry fits wherever IntlLogisticsesBean is expected, but not the
         * reverse.
         */
        public static class InlandLogisticsesBean extends IntlLogisticsesBean {
        }
    }
}
