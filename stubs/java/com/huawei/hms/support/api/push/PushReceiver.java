// Stand-in for the Huawei HMS push 2.x receiver base (com.huawei.hms.support.api.push.PushReceiver). HMS
// push needs the HMS core of a Huawei phone and its maker's servers; no token or message ever arrives
// here. A CLICK broadcast (as a test sends it, in the push service's place) becomes the
// NOTIFICATION_OPENED event with the broadcast's extras; the other callbacks are the SDK's defaults that
// the app overrides.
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
        if ("com.huawei.android.push.intent.CLICK".equals(intent.getAction())) {
            onEvent(context, Event.NOTIFICATION_OPENED, intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
