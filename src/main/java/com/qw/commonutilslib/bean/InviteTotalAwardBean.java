/*
 * Carries two invite totals, the count of invited friends and the total rebate, both kept as
 * strings just as set.
 */
package com.qw.commonutilslib.bean;

public class InviteTotalAwardBean extends BaseModel{

    /**
     * shareCount : 0
     * balance : 0
     */

    private String shareCount;//累计邀请好友数量
    /**
     * A string, so callers must parse it before doing any arithmetic.
     */
    private String balance;//总返点金额

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
