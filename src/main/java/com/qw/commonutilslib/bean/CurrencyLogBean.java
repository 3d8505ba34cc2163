/*
 * Recharge history as a list of rows. Each row holds the currency name, a price as a double, the
 * recharge type and status descriptions, the creation time and a numeric status. rows is null when
 * absent.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 充值记录
 */
public class CurrencyLogBean extends BaseModel {
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String currencyName;
        private double price;
        private String rechargeTypeDesc;
        private String createTime;
        /**
         * int default is 0, so a row whose status was never set reads as failed.
         */
        private int status;//0：失败
        private String statusDesc;

        public String getCurrencyName() {
            return currencyName;
        }

        public double getPrice() {
            return price;
        }

        public String getRechargeTypeDesc() {
            return rechargeTypeDesc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDesc() {
            return statusDesc;
        }
    }
}
