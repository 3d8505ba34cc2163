// Stand-in for the vivo push SDK's client (com.vivo.push.PushClient). vivo push needs the vivo push
// service of a vivo phone and its maker's servers; here turnOnPush() turns push on at once, and the push
// server acts through the stand-in's own call deliverNotificationClicked(): while push is on, its
// notification reaches the device and the user's tap on it goes to the app's vivo push receiver (the
// broadcast com.vivo.pushclient.action.RECEIVE with the notification's content), as the push service
// hands it on.
package com.vivo.push;

import android.content.Context;
import android.content.Intent;

public class PushClient {

    /** State the real SDK reports when the operation succeeded. */
    private static final int STATE_SUCCESS = 0;

    private static PushClient instance;

    private Context context;
    private boolean pushOn;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        pushOn = true;
        if (listener != null) {
            listener.onStateChanged(STATE_SUCCESS);
        }
    }

    /** The stand-in's own call, in the push server's place: a notification with content, tapped by the user. */
    public void deliverNotificationClicked(String content) {
        if (pushOn) {
            context.sendBroadcast(new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(context.getPackageName())
                    .putExtra("content", content));
        }
    }
}
