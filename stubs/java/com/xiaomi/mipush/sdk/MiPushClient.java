// Stand-in for the Xiaomi push SDK's client (com.xiaomi.mipush.sdk.MiPushClient). Xiaomi push needs
// its maker's push service and servers; registering does nothing here and no message arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush: push service not available");
    }
}
