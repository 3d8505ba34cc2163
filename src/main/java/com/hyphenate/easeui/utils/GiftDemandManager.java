/*
 * Holds incoming gift-demand chat messages, at most one per sender, and shows them one at a time
 * in a dialog. The dialog appears only for female users, while the app is in the foreground, and
 * only on the call or chat screen. A message is removed from the list when its dialog is
 * dismissed. This manager also sends gift demands: it bills the server, then sends a CMD message
 * carrying em_gift and a text message carrying em_gift_demand. ChatCostManager.MSGDeductionAction
 * does not bill text messages that carry either attribute.
 */
package com.hyphenate.easeui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.hx.CallActivity;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.widget.GiftDemandShowDialog;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.VChatGiftBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDemandManager {
    private static final String TAG = "GiftDemandManager";

    /**
     * Created in getInstance with double-checked locking on the class object.
     */
    private static GiftDemandManager instance = null;

    /**
     * Pending messages: the list is changed under this object's lock in addMessage and the show
     * methods, and also from each dialog's dismiss listener.
     */
    private List<EMMessage> mMessages = new ArrayList<>();

    /**
     * The single dialog currently tracked. Opening a new one dismisses the previous one first.
     */
    private GiftDemandShowDialog mDialog;

    private GiftDemandManager() {
    }

    public static GiftDemandManager getInstance() {
        if (null == instance) {
            synchronized (GiftDemandManager.class) {
                if (null == instance) {
                    instance = new GiftDemandManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adding the same object again does nothing. Otherwise, older messages from the same sender
     * are dropped first. For example, if A1 is stored and A2 arrives from A, the list ends up
     * holding only A2.
     */
    public synchronized void addMessage(EMMessage message) {
        if (!mMessages.contains(message)) {
            List<EMMessage> removeList = new ArrayList<>();
            for (EMMessage msg : mMessages) {
                if (msg.getFrom().equals(message.getFrom())) {
                    removeList.add(msg);
                }
            }
            if (!removeList.isEmpty()) {
                mMessages.removeAll(removeList);
            }
            mMessages.add(message);
        }
    }

    public synchronized void showGiftDemandDialog(Activity activity, String from) {
        if (TextUtils.isEmpty(from)) {
            return;
        }
        // Shows the first stored message from this sender. Because addMessage keeps one per
        // sender, that is the only one.
        for (EMMessage message : mMessages) {
            if (message.getFrom().equals(from)) {
                showGiftDemandDialog(activity, message);
                break;
            }
        }
    }

    public synchronized void showGiftDemandDialog(Activity activity, EMMessage message) {
        if (!UserSessionManager.getInstance().isFemaleUser()) {
            return;
        }
        // A null activity falls back to the top activity, which must still pass the foreground and
        // lifecycle checks below.
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
        if (!AppUtils.isAppForeground() || activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        //只在通话页和聊天页显示
        if (!(activity instanceof CallActivity) && !(activity instanceof ChatActivity)) {
            return;
        }

        Log.d(TAG, "showGiftDemandDialog: 礼物索取");
        // Dismissing the old dialog fires its own dismiss listener, which removes that earlier
        // message from the list.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = new GiftDemandShowDialog(activity);
        mDialog.show(message);
        // The listener is set after show and captures this message, so closing the dialog in any
        // way drops it from the pending list.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mMessages.remove(message);
            }
        });
    }

    /**
     * 关闭显示在该页面上的弹窗
     *
     * @param activity
     */
    public void dismissDialog(Activity activity) {
        // Activities are compared by simple class name, so a dialog shown on another instance of
        // the same activity class is also dismissed.
        if (mDialog != null && mDialog.isShowing()) {
            Context dialogContext = getActivityContext(mDialog.getContext());
            if (dialogContext instanceof Activity) {
                if (TextUtils.equals(dialogContext.getClass().getSimpleName(), activity.getClass().getSimpleName())) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Unwraps nested ContextWrappers until an Activity is found. If the chain ends first, the last
     * base context is returned, which the caller's instanceof check then rejects.
     */
    private static Context getActivityContext(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }


    public void demandGift(String toUserId, long giftId, String currencyIcon, String currencyName, int currencyNumber, long sendGiftNumber, String giftType) {
        // Server billing with type "7" is requested first, with a null callback, and its outcome
        // is not awaited before the messages are sent.
        RetrofitApiClient.getInstance().deductGift("7", Long.parseLong(toUserId), giftId, (int) sendGiftNumber, null);
        EMMessage cmdMsg = createGiftDemandMsg(EMMessage.Type.CMD, toUserId, giftId, currencyIcon, currencyName, currencyNumber, sendGiftNumber, giftType);
        EMMessage txtMsg = createGiftDemandMsg(EMMessage.Type.TXT, toUserId, giftId, currencyIcon, currencyName, currencyNumber, sendGiftNumber, giftType);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        Activity activity = ActivityUtils.getTopActivity();
        // When a ChatActivity is on top, the text message is sent through that activity; otherwise
        // it goes through the chat manager directly.
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendMessage(txtMsg);
        } else {
            EMClient.getInstance().chatManager().sendMessage(txtMsg);
        }
    }

    private void notifServiceAfterSendMessage(String to, String msg) {
    }

    /**
     * The currecnyName parameter receives the currency number and is stored as such on the gift
     * bean.
     */
    private EMMessage createGiftDemandMsg(EMMessage.Type msgType, String toUserId, long giftId, String currencyIcon,
                                          String currencyName, int currecnyName, long sendGiftNumber, String giftType) {
        EMMessage msg;
        if (msgType.equals(EMMessage.Type.CMD)) {
            msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            // The CMD body's action string is what the receiver matches on to treat the message as
            // a gift demand.
            EMCmdMessageBody cmdBody = new EMCmdMessageBody("action_gift_demand");
            msg.addBody(cmdBody);
        } else {
            msg = EMMessage.createTxtSendMessage("[索取礼物]", toUserId);
        }
        UserSessionManager.getInstance().getUserInfo();
        //指定到哪个user
        msg.setTo(toUserId);
        ChatCostManager.getInstance().setMsgCommonAttr(msg, 0);
        msg.setAttribute("is_voice_call", false);
        msg.setAttribute("is_video_call", false);
        VChatGiftBean vChatGiftBean = new VChatGiftBean();
        vChatGiftBean.setCurrencyName(currencyName);
        vChatGiftBean.setCurrencyUrl(currencyIcon);
        vChatGiftBean.setGiftCount(String.valueOf(sendGiftNumber));
        vChatGiftBean.setCurrencyNumber(currecnyName);
        vChatGiftBean.setId(giftId);
        vChatGiftBean.setGiftType(giftType);
        // The bean's toString output is parsed as JSON. If it is not valid JSON, the exception is
        // only printed and the message goes out without gift data.
        String gitf = vChatGiftBean.toString();
        try {
            JSONObject giftJson = new JSONObject(gitf);
            if (msgType.equals(EMMessage.Type.CMD)) {
                // The CMD message carries the gift as em_gift. The text message carries it as
                // em_gift_demand and also gets push info, so the visible message can produce a
                // notification.
                msg.setAttribute("em_gift", giftJson);
            } else {
                msg.setAttribute("em_gift_demand", giftJson);
                EaseCommonUtils.setMessagePushInfo(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }


}
