/*
 * Request body holding the long user id to add to the blacklist; the id stays 0 until the setter
 * is called.
 */
package com.qw.commonutilslib.bean;

/**
 * 添加主播到黑名单需要传入的bean
 */

public class BlackListAddRequestBean extends BaseModel {
    //拉黑的主播用户ID
    private long blacklistUserId;

    public long getBlacklistUserId() {
        return blacklistUserId;
    }

    public void setBlacklistUserId(long blacklistUserId) {
        this.blacklistUserId = blacklistUserId;
    }
}
