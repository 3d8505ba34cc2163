/*
 * Response for the anchor withdrawal page. The withdrawable money and the ingot count sit at the
 * top level, and a nested ListBean holds the withdrawal records as rows. There are only getters,
 * so values come from how the object was filled; list and rows are null when absent.
 */
package com.qw.commonutilslib.bean;

import java.util.List;

/**
 * 主播提现页：可提现金额、元宝数与提现记录
 */
public class AnchorDrawListBean extends BaseModel {
    private float userDrawMoney;
    private float userIngotNumber;
    private ListBean list;

    public float getUserDrawMoney() {
        return userDrawMoney;
    }

    public float getUserIngotNumber() {
        return userIngotNumber;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private String price;
            /**
             * ingotNumber is a float while price is text, so any sum over rows needs price parsed
             * first.
             */
            private float ingotNumber;
            private String createTime;
            private String statusDesc;
            /**
             * status is compared as text, "1" or "3", not as a number.
             */
            private String status;//1：成功 3：失败

            public String getPrice() {
                return price;
            }

            public float getIngotNumber() {
                return ingotNumber;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getStatusDesc() {
                return statusDesc;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
