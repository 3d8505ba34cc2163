/*
 * Generic wrapper of an API reply holding a code, a message and a data payload whose type T the
 * caller chooses.
 */
package com.qw.commonutilslib.bean;

/**
 * 接口返回的统一结构：{"code":"200","msg":"...","data":...}
 */
public class NetBaseResponseBean<T> extends BaseModel {
    private String code;//200：成功
    private String msg;
    private T data;

    /**
     * code is text, so a success check compares strings, not numbers.
     */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /**
     * Replaces only the payload; code and msg stay as they were.
     */
    public void setData(T data) {
        this.data = data;
    }
}
