// Stand-in for the Umeng UMVerify SDK (com.umeng.umverify.UMVerifyHelper), carrier one-tap sign-in
// through the mobile operator's gateway. No operator gateway is reachable here, so the environment is
// always reported unavailable and no token is ever issued: the listeners are never called.
package com.umeng.umverify;

import android.content.Context;

import com.umeng.umverify.listener.UMAuthUIControlClickListener;
import com.umeng.umverify.listener.UMTokenResultListener;

public class UMVerifyHelper {

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        return new UMVerifyHelper();
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(UMTokenResultListener listener) {
    }

    public void setUIClickListener(UMAuthUIControlClickListener listener) {
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    public void hideLoginLoading() {
    }
}
