/*
 * Carries one long amount, manUserResidueMoney, which is 0 until it is set.
 */
package com.qw.commonutilslib.bean;

public class ManUserResidueMoneyBean extends BaseModel {
    private long manUserResidueMoney;

    public long getManUserResidueMoney() {
        return manUserResidueMoney;
    }

    public void setManUserResidueMoney(long manUserResidueMoney) {
        this.manUserResidueMoney = manUserResidueMoney;
    }
}
