/*
 * Write-only withdrawal request: the chosen exchange option id and a type string.
 */
package com.qw.commonutilslib.bean;

/**
 * 主播提现请求参数
 */
public class AnchorDrawMoneyRequestBean extends BaseModel {
    private long exchangeId;
    private String type;

    public void setExchangeId(long exchangeId) {
        this.exchangeId = exchangeId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
