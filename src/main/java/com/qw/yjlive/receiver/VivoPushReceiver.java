/*
 * Handles vivo push callbacks through the Hyphenate vivo receiver. When a notification is tapped,
 * its content is parsed as a JSON object, and ChatActivity is opened for the user id in its "f"
 * field. A new registration id is handed to EMPushHelper as the vivo push token.
 */
package com.qw.yjlive.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.push.EMPushHelper;
import com.hyphenate.push.EMPushType;
import com.hyphenate.push.platform.vivo.EMVivoMsgReceiver;
import com.vivo.push.model.UPSNotificationMessage;

public class VivoPushReceiver extends EMVivoMsgReceiver {
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        try {
            Log.e("VivoPushReceiver", "onNotificationMessageClicked: " + upsNotificationMessage.getContent());
            // The content must be a JSON object. Parse errors and a missing object both fall into
            // the catch below.
            JSONObject object = JSONObject.parseObject(upsNotificationMessage.getContent());
            String fromUserId = object.getString("f");
            // Nothing opens when "f" is missing or empty.
            if (!TextUtils.isEmpty(fromUserId)) {
                Log.d("VivoPushReceiver", "onNotificationMessageClicked: fromUserId = " + fromUserId);
                Intent intent = new Intent(context, ChatActivity.class);
                intent.putExtra("userId", fromUserId);
                // Receivers have no activity context, so the chat screen starts in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        Log.d("VivoPushReceiver", "onReceiveRegId: " + s);
        //需要在这里把regid设置给IMSDK
        EMPushHelper.getInstance().onReceiveToken(EMPushType.VIVOPUSH, s);
    }
}
