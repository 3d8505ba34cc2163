// Stand-in for the vivo push SDK's client (com.vivo.push.PushClient). vivo push needs the vivo push
// service of a vivo phone and its maker's servers; here push is never available.
package com.vivo.push;

import android.content.Context;

public class PushClient {

    /** State the real SDK reports when the system does not support vivo push. */
    private static final int STATE_NOT_SUPPORTED = 101;

    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(STATE_NOT_SUPPORTED);
        }
    }
}
