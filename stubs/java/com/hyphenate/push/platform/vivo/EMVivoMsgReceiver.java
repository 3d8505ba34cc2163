// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): base of
// the app's vivo push receiver. The vivo push stand-in's broadcast of a tapped notification becomes
// onNotificationMessageClicked with the notification's content; a registration id handed to
// onReceiveRegId goes to EMPushHelper as the vivo token.
package com.hyphenate.push.platform.vivo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.vivo.push.model.UPSNotificationMessage;

public abstract class EMVivoMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.vivo.pushclient.action.RECEIVE".equals(intent.getAction())) {
            UPSNotificationMessage message = new UPSNotificationMessage();
            message.setContent(intent.getStringExtra("content"));
            onNotificationMessageClicked(context, message);
        }
    }

    public abstract void onNotificationMessageClicked(Context context, UPSNotificationMessage message);

    public void onReceiveRegId(Context context, String regId) {
        EMPushHelper.getInstance().onReceiveToken(EMPushType.VIVOPUSH, regId);
    }
}
