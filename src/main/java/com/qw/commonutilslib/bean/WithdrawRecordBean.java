/*
 * One withdrawal entry. The amount and time are strings, and bankType and state use the codes
 * noted beside them.
 */
package com.qw.commonutilslib.bean;

/**
 * 提现记录
 */
public class WithdrawRecordBean extends BaseModel {
    private String money;
    private String bankType;//0：支付宝 1：银行卡
    private String createTime;
    /**
     * Unlike bankType this code is an int, so an absent value reads as 0, which matches none of
     * the listed states.
     */
    private int state;//1：待审核 2：已提现 3：已驳回

    public String getMoney() {
        return money;
    }

    public String getBankType() {
        return bankType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getState() {
        return state;
    }
}
