/*
 * Request body carrying the id of the user to follow, held as a string rather than a number.
 */
package com.qw.commonutilslib.bean;

/**
 * 关注时候的请求参数
 */

public class AttentionRequestIdBean extends BaseModel{
    private String attentionUserId;

    public String getAttentionUserId() {
        return attentionUserId;
    }

    public void setAttentionUserId(String attentionUserId) {
        this.attentionUserId = attentionUserId;
    }
}
