/*
 * Response carrying one long currencyNumber after a call record is added.
 */
package com.qw.commonutilslib.bean;

/*
 * 添加通话记录返回的bean
 */

public class CallRecordLogResultBean extends BaseModel {
    private long currencyNumber;

    public long getCurrencyNumber() {
        return currencyNumber;
    }

    public void setCurrencyNumber(long currencyNumber) {
        this.currencyNumber = currencyNumber;
    }
}
