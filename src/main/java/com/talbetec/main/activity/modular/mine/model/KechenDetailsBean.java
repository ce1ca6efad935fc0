/*
 * Holds a reply with one ResultBean, which carries an int isstair and a list of PricelistBean
 * entries, each with int min, max and price among other fields. Every type only stores values
 * through getters and setters, with no checks between fields or across entries.
 */
package com.talbetec.main.activity.modular.mine.model;

import java.util.List;

public class KechenDetailsBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * An int here, not the boolean of the same name in KeChengDetailsBean; unset it reads 0.
         */
        private int isstair;
        /**
         * Null until set; the list is kept in whatever order the setter received it.
         */
        private List<PricelistBean> pricelist;

        public int getIsstair() {
            return isstair;
        }

        public void setIsstair(int isstair) {
            this.isstair = isstair;
        }

        public List<PricelistBean> getPricelist() {
            return pricelist;
        }

        public void setPricelist(List<PricelistBean> pricelist) {
            this.pricelist = pricelist;
        }

        public static class PricelistBean {

            /**
             * min and max are independent ints; nothing here requires min to be at most max or
             * keeps entries in pricelist from overlapping.
             */
            private int min;
            private int max;
            private int price;
            private int ispay;
            private String iapproductid;
            private int alreadymoney;
            private int topicid;
            /**
             * ischoose starts false and has its own setter, so it can be toggled on one entry
             * without touching that entry's other fields.
             */
            private boolean ischoose;
            private int iapprice;
            private int id;

            public boolean isIschoose() {
                return ischoose;
            }

            public void setIschoose(boolean ischoose) {
                this.ischoose = ischoose;
            }


            public int getTopicid() {
                return topicid;
            }

            public void setTopicid(int topicid) {
                this.topicid = topicid;
            }

            public int getMin() {
                return min;
            }

            public void setMin(int min) {
                this.min = min;
            }

            public int getIspay() {
                return ispay;
            }

            public void setIspay(int ispay) {
                this.ispay = ispay;
            }

            public int getMax() {
                return max;
            }

            public void setMax(int max) {
                this.max = max;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public String getIapproductid() {
                return iapproductid;
            }

            public void setIapproductid(String iapproductid) {
                this.iapproductid = iapproductid;
            }

            public int getAlreadymoney() {
                return alreadymoney;
            }

            public void setAlreadymoney(int alreadymoney) {
                this.alreadymoney = alreadymoney;
            }

            public int getIapprice() {
                return iapprice;
            }

            public void setIapprice(int iapprice) {
                this.iapprice = iapprice;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }
    }
}
