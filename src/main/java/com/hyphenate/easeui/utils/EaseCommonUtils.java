/*
 * Two static helpers for chat messages: a check that external storage is mounted, and a step that
 * attaches offline-push fields to an outgoing message. setMessagePushInfo builds one JSON object
 * from an app string, the current user's nickname from UserSessionManager and the text body, then
 * stores it on the message as a single attribute.
 */
package com.hyphenate.easeui.utils;

import android.os.Environment;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseCommonUtils {

    /**
     * MEDIA_MOUNTED means mounted for reading and writing, so a read-only mount returns false.
     */
    public static boolean isSdcardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Adds the push notification shown when the peer is offline: the title, and the sender's
     * nickname with the message text.
     */
    public static void setMessagePushInfo(EMMessage message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("em_push_name", Utils.getApp().getString(R.string.notification_title));
            // Only text bodies get an "em_push_content" entry, in the form "nickname: text"; other
            // bodies carry just the title and badge class.
            if (message.getBody() instanceof EMTextMessageBody) {
                String content = ((EMTextMessageBody) message.getBody()).getMessage();
                jsonObject.put("em_push_content", UserSessionManager.getInstance().getUserInfo().getNickName() + ": " + content);
            }
            jsonObject.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
            // setAttribute comes last in the try, so if any put throws, the message gets no push
            // attribute at all.
            message.setAttribute("em_apns_ext", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
