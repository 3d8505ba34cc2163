/*
 * Logs every JPush broadcast it receives, branching on the intent action to pull out the
 * registration ID, the custom message text, the notification ID or the connection flag.
 * printBundle turns the intent extras into a multi-line string for the first log entry, expanding
 * the JSON extra field key by key. Any exception raised while handling an intent is caught at the
 * end of onReceive and discarded, so it does not leave the receiver.
 */
package com.qw.yjlive.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
     try{
         Bundle bundle = intent.getExtras();
         // Extras are dumped before the action is checked, so every intent is logged once in full;
         // if getExtras returns null, keySet throws and the outer catch ends handling with nothing
         // logged.
         Logger.d("HZL", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

         // The literal comes first, so a null action matches no branch and reaches the final else.
         if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
             String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
             Logger.d("HZL", "[MyReceiver] 接收Registration Id : " + regId);

         } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
             Logger.d("HZL", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
             processCustomMessage(context, bundle);

         } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
             Logger.d("HZL", "[MyReceiver] 接收到推送下来的通知");
             // Bundle.getInt returns 0 when the key is absent.
             int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
             Logger.d("HZL", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

         } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
             Logger.d("HZL", "[MyReceiver] 用户点击打开了通知");

         } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
             // Defaults to false when the extra is missing.
             boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
             Logger.w("HZL", "[MyReceiver]"+ intent.getAction() +" connected state change to "+connected);
         } else {
             Logger.d("HZL", "[MyReceiver] Unhandled intent - " + intent.getAction());
         }
     }catch (Exception e){

     }
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Appends one "\nkey:..., value:..." line per extra; the ID and connection keys use typed
        // getters and all other keys use the generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else if (key.equals("cn.jpush.android.EXTRA")) {
               // A missing or empty extra string adds no line at all and only logs a notice.
               if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("HZL", "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key adds its own line under the outer key name, e.g.
                    // {"a":1} gives "\nkey:cn.jpush.android.EXTRA, value: [a - 1]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON keeps any lines already appended and the loop goes on with
                    // the next key.
                    Logger.e("HZL", "Get message extra JSON error!");
                }

            } else  {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        Logger.e("HZL","processCustomMessage");


    }
}
