/*
 * Write-only request for real-name verification: a record id plus the addresses of the front and
 * back images of the ID card.
 */
package com.qw.commonutilslib.bean;

/**
 * 实名认证提交参数
 */
public class AddUserRealInfoRequestBean extends BaseModel {
    private long id;
    private String positiveUrl;//身份证正面
    private String antiUrl;//身份证反面

    public void setId(long id) {
        this.id = id;
    }

    public void setPositiveUrl(String positiveUrl) {
        this.positiveUrl = positiveUrl;
    }

    public void setAntiUrl(String antiUrl) {
        this.antiUrl = antiUrl;
    }
}
