/*
 * Receives Huawei HMS push callbacks. A valid token is sent to the Hyphenate server through
 * EMClient. When a notification is opened, the sender's user id is taken from its payload and
 * ChatActivity is opened for that user. Data messages are only logged and handed to the base
 * class.
 */
package com.qw.yjlive.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.util.EMLog;

public class HMSPushReceiver extends PushReceiver {

    /**
     * Receives the push token and forwards it to the server.
     */
    @Override
    public void onToken(Context context, String token, Bundle extras) {
        // A null or empty token counts as a failed registration and is only logged.
        if (token != null && !token.equals("")) {
            EMLog.d("HMSPushReceiver", "register huawei hms push token success token:" + token);
            // send token to EaseMob Server;
            EMClient.getInstance().sendHMSPushTokenToServer("YOUR_HMS_APP_ID", token);
        } else {
            // get token failed.
            EMLog.e("HMSPushReceiver", "register huawei hms push token fail!");
        }
    }

    /**
     * Data messages are received.
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        Log.d("HMSPushReceiver", "onPushMsg: " + msg);
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // Every event is logged, and only NOTIFICATION_OPENED is handled further.
        Log.d("HMSPushReceiver", "onEvent: " + event.name() + " , " + extras.toString());

        if (event.equals(Event.NOTIFICATION_OPENED)) {
            String msg = extras.getString("pushMsg");
            if (!TextUtils.isEmpty(msg)) {
                Log.d("HMSPushReceiver", "onEvent: " + msg);
                try {
                    // The pushMsg extra is parsed as a JSON array, and only its first object is
                    // read, with the sender id taken from its "f" field.
                    JSONArray array = JSONArray.parseArray(msg);
                    JSONObject object = (JSONObject) array.get(0);
                    String fromUserId = object.getString("f");
                    if (!TextUtils.isEmpty(fromUserId)) {
                        Log.d("HMSPushReceiver", "onNotificationMessageClicked: fromUserId = " + fromUserId);
                        Intent intent = new Intent(context, ChatActivity.class);
                        intent.putExtra("userId", fromUserId);
                        // The context here is not an Activity, so starting an activity requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
