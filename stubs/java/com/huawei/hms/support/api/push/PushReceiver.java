// Stand-in for the Huawei HMS push 2.x receiver base (com.huawei.hms.support.api.push.PushReceiver). HMS
// push needs the HMS core of a Huawei phone and its maker's servers; no token, message or event ever
// arrives here, so the callbacks are the SDK's defaults that the app overrides.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
