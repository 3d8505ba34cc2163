/*
 * Shows a full-width dialog for a chat message in which another user asks for a gift, and pays for
 * that gift when the user taps send. The back key and outside taps cannot close it.
 * show(EMMessage) must run first: it stores the message, reads the gift data through
 * getEmGiftString, and fills the title, picture and count. sendGift reads the same message again,
 * checks the VIP rule and the network, and asks the server to deduct the gift. On success it marks
 * the demand message as sent, lowers the cached coin balance and hands the gift to
 * sendGiftMessage. The shared isSendingGift flag drops repeat taps while a request is in flight.
 */
package com.hyphenate.easeui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.CallActivity;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.utils.ChatCostManager;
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
import com.qw.commonutilslib.utils.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftDemandShowDialog extends Dialog {
    private static final String TAG = "GiftDemandShowDialog";
    private Activity mActivity;
    private TextView tvTitle;
    private ImageView ivGiftPic;
    private TextView tvGiftNum;
    /**
     * Set by show(EMMessage) and read by sendGift and getEmGiftString; while it is null, sendGift
     * returns at once.
     */
    private EMMessage mEMMessage;
    private ImageView ivGiftFinger;
    private TextView tvGiftFinger;

    /**
     * Becomes true just before the request is built. It goes back to false only when the network
     * check fails or the server call fails. After a successful send it stays true, so the same
     * dialog instance never sends again.
     */
    private boolean isSendingGift = false;

    public GiftDemandShowDialog(Activity activity) {
        super(activity, R.style.FullScreen_dialog);
        mActivity = activity;
        init();
    }

    /**
     * Builds the view once per dialog. The window is widened to the display width, and outside
     * taps and the back key cannot cancel it. The close icon dismisses the dialog and the send
     * button runs sendGift.
     */
    private void init() {
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.layout_gift_demand_dialog, null, false);

        tvTitle = contentView.findViewById(R.id.tv_gift_title);
        ivGiftPic = contentView.findViewById(R.id.iv_gift_pic);
        tvGiftNum = contentView.findViewById(R.id.tv_gift_num);
        ivGiftFinger = contentView.findViewById(R.id.iv_gift_finger);
        tvGiftFinger = contentView.findViewById(R.id.tv_gift_finger);

        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ScreenUtils.getDisplayWidth();
        window.setAttributes(lp);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        contentView.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendGift();
            }
        });
    }

    /**
     * Re-reads the gift from the stored message instead of keeping what show parsed. A missing
     * message, an empty gift string or a bean that fails to parse returns silently, with no
     * feedback to the user.
     */
    private void sendGift() {
        if (mEMMessage == null) {
            return;
        }

        String emGiftString = getEmGiftString();
        if (TextUtils.isEmpty(emGiftString)) {
            return;
        }

        VChatGiftBean vChatGiftBean = AppResourceHelper.parseGiftBean(emGiftString);
        if (vChatGiftBean == null) {
            return;
        }

        String giftCount = vChatGiftBean.getGiftCount();
        String giftType = vChatGiftBean.getGiftType();
        int singleGiftPrice = vChatGiftBean.getCurrencyNumber();
        // A gift type equal to "2" is refused for female users without VIP level; they get the VIP
        // dialog instead. Every other user and gift type goes on to the send.
        if (TextUtils.equals(String.valueOf(2), giftType)) {
            if (UserSessionManager.getInstance().isFemaleUser()) {
                if (!UserSessionManager.getInstance().isVipLevel()) {
                    DialogUtils.showVipNoRightDialog(3);
                    return;
                }
            }
        }

        // A tap while a deduction is pending only logs and returns.
        if(isSendingGift){
            Log.d(TAG,"发送礼物");
            return;
        }

        // Set before the request is built, so a second tap during parsing or the network call is
        // dropped.
        isSendingGift = true;

        SendGiftRequestBean sendGiftRequestBean = new SendGiftRequestBean();
        sendGiftRequestBean.setGiftId(vChatGiftBean.getId());
        // The anchor id is the demand message's sender, parsed as a long. A non-numeric sender id
        // or gift count throws NumberFormatException at these parses.
        sendGiftRequestBean.setAnchorUserId(Long.parseLong(mEMMessage.getFrom()));
        sendGiftRequestBean.setGiftNumber(Integer.parseInt(giftCount));

        //检查网络
        if (!NetworkChecker.isNetworkAvailable(Utils.getContext())) {
            ToastUtils.show("网络请求失败");
            // Cleared so the user can tap send again once the network is back.
            isSendingGift = false;
            return;
        }

        // Asks the server to deduct giftCount units of this gift for the anchor. All local updates
        // wait for onSuccess.
        RetrofitApiClient.getInstance().deductGift("6", Long.parseLong(mEMMessage.getFrom()),
                vChatGiftBean.getId(),
                Integer.parseInt(giftCount), new ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onSuccess(NetBaseResponseBean baseResponseBean) {
                        // Stays 0 when the response data lacks intimateValue or is not a JSON
                        // object string. In that case the JSONException is printed and the gift is
                        // still sent.
                        double intimateValue = 0;
                        try {

                            String data = baseResponseBean.getData().toString();

                            JSONObject object = new JSONObject(data);

                            if (!object.isNull("intimateValue")) {
                                intimateValue = object.optDouble("intimateValue");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // Marks the demand as fulfilled and persists it through the chat manager.
                        // EaseChatRowGiftDemand reads this flag to hide its marker on the received
                        // row.
                        mEMMessage.setAttribute("em_gift_demand_is_send", true);

                        EMClient.getInstance().chatManager().updateMessage(mEMMessage);

                        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();

                        // Updates the cached balance without refetching it; for example, a price
                        // of 10 and a count of 3 subtract 30 from the cached currency number.
                        int deductCoin = singleGiftPrice * Integer.parseInt(giftCount);
                        userInfo.setCurrencyNumber(userInfo.getCurrencyNumber() - deductCoin);
                        // The demand's sender is passed as the recipient of the gift message.
                        sendGiftMessage(mEMMessage.getFrom(), vChatGiftBean.getId(), vChatGiftBean.getCurrencyUrl(),
                                vChatGiftBean.getCurrencyName(), vChatGiftBean.getCurrencyNumber(),
                                vChatGiftBean.getGiftCount(), intimateValue);

                        // The dialog closes before the gift animation is started for this gift id.
                        GiftDemandShowDialog.this.dismiss();

                        UserSessionManager.getInstance().showGiftAnimation(vChatGiftBean.getId(),false);
                    }

                    @Override
                    public void onFail(String errMsg) {
                        // Every server failure clears the flag, closes the dialog and opens the
                        // recharge dialog, whatever errMsg says.
                        isSendingGift = false;
                        GiftDemandShowDialog.this.dismiss();
                        DialogUtils.showRechargeDialog();
                    }
                });
    }

    /**
     * Stores the message even when it is null, then returns without showing if there is no gift
     * data. The dialog is shown before its views are filled, so an exception caught below leaves
     * it open with the views as they were.
     */
    public void show(EMMessage message) {
        try {
            mEMMessage = message;
            if (mEMMessage == null) {
                return;
            }

            String emGiftString = getEmGiftString();

            if (TextUtils.isEmpty(emGiftString)) {
                return;
            }

            show();

            VChatGiftBean vChatGiftBean = AppResourceHelper.parseGiftBean(emGiftString);
            String giftTitle = vChatGiftBean.getCurrencyName();
            String giftPic = vChatGiftBean.getCurrencyUrl();
            String giftCount = vChatGiftBean.getGiftCount();
            String nickName = message.getStringAttribute("nickName");

            // An empty count leaves the count label blank rather than showing a bare "x".
            tvGiftNum.setText(TextUtils.isEmpty(giftCount) ? "" : "x" + giftCount);

            String hintContent = "[ " + nickName + " ]向你索要 " + giftTitle;
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append(hintContent);
            // With nickname A and gift name Rose, the text is "[ A ]向你索要 Rose". The first span
            // colours "[ A ]", from 0 up to flagIndex. flagIndex+5 skips the four marker
            // characters and the space after them, so the second span covers only "Rose".
            int flagIndex = hintContent.indexOf("向你索要");
            spannable.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.base_color_FF81AB)),0 , flagIndex,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannable.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.base_color_FFEA00)),  flagIndex+5,hintContent.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvTitle.setText(spannable);

            Glide.with(mActivity)
                    .load(giftPic).into(ivGiftPic);
        }catch (Exception e){
            Log.e(TAG,"show: 数据异常",e);
        }
    }

    /**
     * If the top activity is a ChatActivity or CallActivity, that activity's own sendGiftMsg sends
     * the gift. Otherwise a text message is built here and sent through the chat manager.
     * giftCount must be numeric for the Integer.parseInt calls.
     */
    public void sendGiftMessage(String giftSenderId, long giftId, String giftPic,
                                String giftName, int price, String giftCount, double intimateValue) {

        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity instanceof ChatActivity) {
            // 在 ChatActivity 中发送礼物
            ((ChatActivity) topActivity).sendGiftMsg(giftId, giftPic, giftName, Integer.parseInt(giftCount), intimateValue);
        } else if (topActivity instanceof CallActivity) {
            // 在 CallActivity 中发送礼物
            ((CallActivity) topActivity).sendGiftMsg(giftId, giftPic, giftName, Integer.parseInt(giftCount), intimateValue);
        } else {
            // 其他界面直接发送礼物消息
            EMMessage sendMessage = EMMessage.createTxtSendMessage("[礼物消息]", giftSenderId);
            sendMessage.setAttribute("is_voice_call", false);
            sendMessage.setAttribute("is_video_call", false);


            ChatCostManager.getInstance().setMsgCommonAttr(sendMessage, 0);
            // The push extension holds a title, a preview made of the user's nickname plus the
            // message text, and a class name for the badge. A JSONException skips the whole
            // extension, but the message is still sent.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("em_push_name", mActivity.getResources().getString(R.string.notification_title));
                String content = ((EMTextMessageBody) sendMessage.getBody()).getMessage();
                jsonObject.put("em_push_content", userInfo.getNickName() + ": " + content);
                jsonObject.put("em_huawei_push_badge_class", "com.qw.yjlive.login.SplashActivity");
                sendMessage.setAttribute("em_apns_ext", jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Rebuilds a gift bean from name, picture, count and id, then attaches its toString
            // output as the em_gift JSON attribute, the key that EaseChatRowGiftExpression reads.
            // If that string does not parse, em_gift is left unset.
            VChatGiftBean giftBean = new VChatGiftBean();
            giftBean.setCurrencyName(giftName);
            giftBean.setCurrencyUrl(giftPic);
            giftBean.setGiftCount(giftCount);
            giftBean.setId(giftId);

            String giftJsonBeanStr = giftBean.toString();
            try {
                JSONObject giftSendJson = new JSONObject(giftJsonBeanStr);
                sendMessage.setAttribute("em_gift", giftSendJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //礼物表情字段
            sendMessage.setAttribute("em_is_gift_expression", true);

            EMClient.getInstance().chatManager().sendMessage(sendMessage);
        }
    }

    private void notifServiceAfterSendMessage(String senderId) {
    }

    /**
     * Tries three sources in order: em_gift as JSON, then em_gift_demand as JSON, then em_gift as
     * a plain string. It moves on only while the result is still empty. Each HyphenateException is
     * printed and counts as empty, so "" comes back when none is present.
     */
    private String getEmGiftString(){
        String emGiftString = "";
        try {
            emGiftString = mEMMessage.getJSONObjectAttribute("em_gift").toString();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(emGiftString)){
            try {
                emGiftString = mEMMessage.getJSONObjectAttribute("em_gift_demand").toString();
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }

        if(TextUtils.isEmpty(emGiftString)){
            try {
                emGiftString = mEMMessage.getStringAttribute("em_gift");
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
        }
        return emGiftString;
    }
}
