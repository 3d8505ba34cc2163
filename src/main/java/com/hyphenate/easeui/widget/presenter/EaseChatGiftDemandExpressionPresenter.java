/*
 * Presents chat messages that ask for a gift: each message is drawn with a gift-demand row, and
 * tapping a received request that has not been fulfilled yet opens the gift dialog on the top
 * activity. It also holds a sending path. That path reads the gift JSON from the message, applies
 * a VIP restriction, guards against overlapping requests with isSendingGift, checks the network
 * and calls deductGift. On success it marks the message as sent, lowers the cached balance, sends
 * a gift message through ChatActivity and plays the gift animation.
 */
package com.hyphenate.easeui.widget.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.BaseAdapter;

import com.blankj.utilcode.util.ActivityUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGiftDemand;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.SendGiftRequestBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.utils.AppResourceHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class EaseChatGiftDemandExpressionPresenter extends EaseChatTextPresenter {

    private static final String TAG = "EaseChatGiftDemandExpre";

    /**
     * Set before the network check, and cleared again when the network is unavailable or the
     * deduction request fails.
     */
    private boolean isSendingGift = false;

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowGiftDemand(cxt, message, position, adapter);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {

    }

    @Override
    public void onBubbleClick(EMMessage message) {
        // A missing "em_gift_demand_is_send" attribute counts as false, so new incoming requests
        // are clickable while fulfilled ones and outgoing ones do nothing.
        if (message.direct() == EMMessage.Direct.RECEIVE && !message.getBooleanAttribute("em_gift_demand_is_send", false)) {
            // 礼物赠送

            final Activity activity = ActivityUtils.getTopActivity();
            GiftDemandManager.getInstance().showGiftDemandDialog(activity, message);
        }
    }

    private void sendGift(EMMessage message) {
        if(message == null) {
            return;
        }

        // getEmGiftString yields an empty string when the attribute can't be read, so a message
        // without gift data stops here.
        String giftStr = getEmGiftString(message);
        if (TextUtils.isEmpty(giftStr)) {
            return;
        }
        final VChatGiftBean giftBean = AppResourceHelper.parseGiftBean(giftStr);
        if(giftBean == null) {
            return;
        }
        final String count = giftBean.getGiftCount();
        String giftType = giftBean.getGiftType();
        final int currencyNumber = giftBean.getCurrencyNumber();
        // Gift type "2" is blocked for a female user without VIP level, who gets the VIP dialog
        // instead of a request.
        if(TextUtils.equals(String.valueOf(2), giftType)
                && UserSessionManager.getInstance().isFemaleUser()
                && !UserSessionManager.getInstance().isVipLevel()) {

            DialogUtils.showVipNoRightDialog(3);
            return;
        }

        // A second tap while a deduction request is still pending returns here without sending
        // again.
        if(isSendingGift) {
            Log.d(TAG, "发送礼物");
            return;
        }
        isSendingGift = true;
        SendGiftRequestBean sendGiftRequestBean = new SendGiftRequestBean();
        sendGiftRequestBean.setGiftId(giftBean.getId());
        // The sender id and the gift count must be numeric strings, or parseLong and parseInt
        // throw NumberFormatException.
        sendGiftRequestBean.setAnchorUserId(Long.parseLong(message.getFrom()));
        sendGiftRequestBean.setGiftNumber(Integer.parseInt(count));

        if (!NetworkChecker.isNetworkConnected(Utils.getApp())) {
            ToastUtils.show("网络请求失败");
            isSendingGift = false;
            return;
        }

        RetrofitApiClient.getInstance().deductGift("6", Long.parseLong(message.getFrom()), giftBean.getId(), Integer.parseInt(count), new ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onSuccess(NetBaseResponseBean data) {
                // The value stays 0 when the response has no "intimateValue" key, holds null
                // there, or is not valid JSON.
                double intimateValue = 0D;
                try {
                    String giftData = data.getData().toString();
                    final JSONObject jsonObject = new JSONObject(giftData);
                    if (!jsonObject.isNull("intimateValue")) {
                        intimateValue = jsonObject.optDouble("intimateValue");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Persisting this flag through the chat manager makes onBubbleClick ignore any
                // later tap on this request.
                message.setAttribute("em_gift_demand_is_send", true);
                EMClient.getInstance().chatManager().updateMessage(message);


                // For example, a unit price of 10 and a count of "3" take 30 off the cached user
                // balance, adjusted locally.
                int allGiftNumber = currencyNumber * Integer.parseInt(count);
                UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
                long userCurrencyNumber = userInfo.getCurrencyNumber();
                userInfo.setCurrencyNumber(userCurrencyNumber - allGiftNumber);
                // 发送一条Gift消息（包含亲密值）
                sendGiftMessage(message.getFrom(), giftBean.getId(), giftBean.getCurrencyUrl(), giftBean.getCurrencyName(),
                        giftBean.getCurrencyNumber(), giftBean.getGiftCount(), intimateValue);
                // 动画展示
                UserSessionManager.getInstance().showGiftAnimation(giftBean.getId(), false);
            }

            @Override
            public void onFail(String msg) {
                // Clearing the flag lets the user try again, for example after recharging from the
                // dialog.
                isSendingGift = false;
                DialogUtils.showRechargeDialog();
            }
        });
    }

    /**
     * Forwards to ChatActivity.sendGiftMsg only when the top activity is a ChatActivity, and sends
     * nothing otherwise; giftNum must parse as an int.
     */
    public void sendGiftMessage(String anchorId, long giftId, String giftUrl,
                                String giftName, int giftPrice, String giftNum, double intimateValue) {
        UserSessionManager.getInstance().getUserInfo();
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof ChatActivity) {
            ((ChatActivity) activity).sendGiftMsg(giftId, giftUrl, giftName, Integer.parseInt(giftNum), intimateValue);
        }
    }

    /**
     * Serializes the "em_gift_demand" JSON attribute, and returns an empty string when the SDK
     * throws HyphenateException.
     */
    private String getEmGiftString(EMMessage message) {
        String result = "";
        try {
            result = message.getJSONObjectAttribute("em_gift_demand").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        return result;
    }

}
