// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): takes
// the vendor push token for the signed-in user. There is no chat server to bind a token to; a missing
// token is reported to the PushListener.
package com.hyphenate.push;

import android.text.TextUtils;

import com.hyphenate.EMError;

public class EMPushHelper {
    private static final EMPushHelper instance = new EMPushHelper();

    private PushListener pushListener;

    public static EMPushHelper getInstance() {
        return instance;
    }

    public void setPushListener(PushListener pushListener) {
        this.pushListener = pushListener;
    }

    public void onReceiveToken(EMPushType type, String token) {
        if (TextUtils.isEmpty(token) && pushListener != null) {
            pushListener.onError(type, EMError.GENERAL_ERROR);
        }
    }
}
