/*
 * Request body carrying one id, set through setId and without a getter.
 */
package com.qw.commonutilslib.bean;

/**
 * 移出黑名单请求参数
 */
public class RemoveBlackListItemRequestBean extends BaseModel {
    private long id;

    public void setId(long id) {
        this.id = id;
    }
}
