// Stand-in for the Umeng UMVerify SDK's token result bean (com.umeng.umverify.model.UMTokenRet), read
// from the callback JSON with fastjson.
package com.umeng.umverify.model;

public class UMTokenRet {

    private String code;
    private String token;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
