// Stand-in for the Alipay SDK's payment task (com.alipay.sdk.app.PayTask). Paying needs the Alipay app
// or its maker's servers, so every payment ends unpaid: resultStatus "6001" (cancelled by the user).
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String RESULT_USER_CANCELLED = "6001";

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", RESULT_USER_CANCELLED);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }

    /**
     * Intercepts the pages of Alipay's H5 cashier (host alipay.com) and answers them unpaid, with no
     * return page; other pages are left to the web view.
     */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        String host = Uri.parse(url).getHost();
        if (host == null || !(host.equals("alipay.com") || host.endsWith(".alipay.com"))) {
            return false;
        }
        H5PayResultModel result = new H5PayResultModel();
        result.setReturnUrl("");
        callback.onPayResult(result);
        return true;
    }
}
