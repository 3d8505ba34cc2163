/*
 * Receives JPush callbacks and turns incoming payloads into in-app effects. Custom messages (if
 * Utils.shouldHandlePush allows) and arriving notifications both reach dispatchJPushMessage, which
 * reads a JSON payload, takes its "jPushVo" string, deserializes it with Gson into a JPushVo and
 * routes on pushType to banners, the gift animation queue, floating tips or RxBus posts. That path
 * also updates shared static state in UserSessionManager (unread counters and the giftAnimating
 * flag). Tag, alias and mobile-number results go to JPushOperatorHelper before the base class; the
 * other callbacks only log.
 */
package com.qw.yjlive.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.google.gson.Gson;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.ShowGiftAnimationActivity;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.JPushVo;
import com.qw.commonutilslib.bean.TopPiaoChuangBean;
import com.qw.commonutilslib.c.ActionCallback;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.yjlive.GuidanceActivity;
import com.qw.yjlive.LittleHelperActivity;
import com.qw.yjlive.login.LoginActivity;
import com.qw.yjlive.login.LoginChooseActivity;
import com.qw.yjlive.login.LoginChooseMobActivity;
import com.qw.yjlive.login.PhoneLoginActivity;
import com.qw.yjlive.login.SexSelectActivity;
import com.qw.yjlive.login.SplashActivity;

import org.json.JSONObject;

/**
 * 自带广播接收器
 */

public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("HZL", "[onMessage] " + customMessage);
        LogUtils.debug("HZL","自带广播收到自定义消息回调");
        // Passes the message body as the title, so it replaces the message field of the parsed vo.
        handleCustomMessage(context,customMessage);

    }

    @Override
    public void onNotifyMessageOpened(Context context, final NotificationMessage message) {
        LogUtils.debug("HZL","自带广播点击通知回调");
        Log.e("HZL", "[onNotifyMessageOpened] " + message);

    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("HZL", "[onMultiActionClicked] 用户点击了通知栏按钮");
        // The extra set on the tapped action button decides which branch is logged.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // 开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d("HZL", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only these three literals are told apart; any other value goes to the final else.
        if (nActionExtra.equals("my_extra1")) {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("HZL", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e("HZL", "[onNotifyMessageArrived] " + message);
        // Notifications without extras are not dispatched; the empty title means the parsed vo
        // ends up with an empty message.
        if(message.notificationExtras!=null){
            dispatchJPushMessage(message.notificationExtras,"");
        }
    }

    private void dispatchJPushMessage(String msgStr,String title) {
        // When this flag is set, every payload is dropped before any parsing.
        if (UserSessionManager.giftEffectEnabled)
            return;
        try {
            // An unset preference counts as allowed, so only an explicit false stops dispatch.
            boolean vibratorAllow = PreferenceStore.getDefault().getBoolean("key_vibrator_allowed", true);
            if (!vibratorAllow)
                return;

            // A null top activity fails every instanceof test, so dispatch goes on.
            Activity activity = ActivityUtils.getInstance().getTopActivity();
            if(   activity instanceof SplashActivity
                    || activity instanceof LoginActivity
                    || activity instanceof LoginChooseActivity
                    ||  activity instanceof LoginChooseMobActivity
                    || activity instanceof SexSelectActivity
                    || activity instanceof GuidanceActivity
                    || activity instanceof PhoneLoginActivity)
                return;
            // msgStr must be a JSON object; other text throws JSONException, which the catch below
            // logs.
            JSONObject jsonObject = new JSONObject(msgStr);
            // isNull is true for both a missing key and a JSON null.
            if(!jsonObject.isNull("jPushVo")){
                // The value must be a JSON string holding a second JSON document, e.g.
                // {"jPushVo":"{\"pushType\":\"1\"}"}; a nested object makes the cast throw, and
                // the catch below handles it.
                String  str = (String) jsonObject.opt("jPushVo");
                if(!TextUtils.isEmpty(str)){
                    LogUtils.debug("极光推送str："+str);
                    final JPushVo  vo =  new Gson().fromJson(str,JPushVo.class);

                    // Overwrites whatever message the payload carried with the custom message
                    // body, or with "" for notifications.
                    vo.setMessage(title);

                    // TextUtils.equals is null-safe, so a null or unknown pushType matches no
                    // branch and the payload is ignored.
                    if(TextUtils.equals("1",vo.getPushType())){
                        // vo is final so the anonymous callback can capture it; the banner is
                        // shown through runOnMain.
                        UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                            @Override
                            public void doSomething() {
                                UserSessionManager.getInstance().showJpushTop(vo);
                            }
                        });
                    }else if(TextUtils.equals("2",vo.getPushType())){
                        //礼物动画
                        UserSessionManager.giftAnimating = true;
                        // Sets giftAnimating before queueing, then copies avatar, content,
                        // nickname and gift ID from the vo into the bean.
                        TopPiaoChuangBean bean = new TopPiaoChuangBean();
                        bean.setAvatar(vo.getAvatar());
                        bean.setContent(vo.getContent());
                        bean.setName(vo.getNickName());
                        bean.setId(vo.getGiftId());
                        ShowGiftAnimationActivity.enqueueGift(vo.getGiftId(), false,bean);
                    }else if(TextUtils.equals("3",vo.getPushType()) || TextUtils.equals("5",vo.getPushType())){

                        // Type 3 bumps lastPollTime only for anchors; type 5 always bumps
                        // lastOnlineTime.
                        if(TextUtils.equals("3",vo.getPushType()) ){

                            if(UserSessionManager.getInstance().getUserInfo().isIsAnchor()){
                                UserSessionManager.lastPollTime= UserSessionManager.lastPollTime+1;
                            }
                        }else if(TextUtils.equals("5",vo.getPushType())){
                            UserSessionManager.lastOnlineTime = UserSessionManager.lastOnlineTime+1;
                        }
                        // The reset runs after the increment, so with LittleHelperActivity on top
                        // and isSystemMsg true, a type 5 push takes lastOnlineTime from 4 to 5 and
                        // then to 0, while a type 3 push bumps lastPollTime and zeroes
                        // lastOnlineTime.
                        if(activity instanceof LittleHelperActivity){
                            if(((LittleHelperActivity) activity).isSystemMsg){
                                UserSessionManager.lastOnlineTime =0;
                            }else{
                                UserSessionManager.lastPollTime =0;
                            }
                        }
                        UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                            @Override
                            public void doSomething() {
                                // Subscribers on the bus get the whole parsed vo.
                                RxBus.getInstance().post(vo);
                            }
                        });



                    }else if(TextUtils.equals("4",vo.getPushType())){
                        UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                            @Override
                            public void doSomething() {
                                // Type 4 shows the banner for the parsed vo, as type 1 does.
                                UserSessionManager.getInstance().showJpushTop(vo);
                            }
                        });

                    }else if(TextUtils.equals("6",vo.getPushType())){
                        //漂浮提示
                        UserSessionManager.giftAnimating =true;
                        // Builds the same bean as type 2 but shows it right away through
                        // showTopPiaoChuang instead of the gift queue, and not via runOnMain.
                        TopPiaoChuangBean bean = new TopPiaoChuangBean();
                        bean.setAvatar(vo.getAvatar());
                        bean.setContent(vo.getContent());
                        bean.setName(vo.getNickName());
                        bean.setId(vo.getGiftId());
                        UserSessionManager.getInstance().showTopPiaoChuang(bean);
                    }

                }
            }
        } catch (Exception e) {
            // Any parse or routing exception is logged and swallowed, so the callback returns
            // normally.
            LogUtils.error("HZL", "e------" + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e("HZL", "[onNotifyMessageDismiss] " + message);
        LogUtils.debug("HZL","自带广播清除通知回调");
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("HZL", "[onRegister] " + registrationId);
        LogUtils.debug("HZL","自带广播注册成功回调");
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e("HZL", "[onConnected] " + isConnected);
        LogUtils.debug("HZL","自带广播长连接状态回调");
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("HZL", "[onCommandResult] " + cmdMessage);
        LogUtils.debug("HZL","自带广播注册失败回调");
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // The helper sees each result before the base class handles it.
        JPushOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    private void handleCustomMessage(Context context, CustomMessage message) {
        // Only custom messages pass this gate; notification arrivals reach dispatch without it.
        if(Utils.shouldHandlePush()){
            dispatchJPushMessage(message.extra,message.message);
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("HZL", "[onNotificationSettingsCheck] isOn:"+isOn+",source:"+source);
    }
}
