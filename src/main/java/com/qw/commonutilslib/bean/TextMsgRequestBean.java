/*
 * Request body carrying one content string, set through setContent and without a getter.
 */
package com.qw.commonutilslib.bean;

/**
 * 文字内容检测请求参数
 */
public class TextMsgRequestBean extends BaseModel {
    private String content;

    public void setContent(String content) {
        this.content = content;
    }
}
