// Stand-in for the Alipay SDK's H5 payment result (com.alipay.sdk.util.H5PayResultModel).
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }
}
