package com.qw.commonutilslib;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VideoPriceBean;

/**
 * One-to-one chats and calls. Keeps the user being talked to and opens the chat (type 0), video
 * call (type 1) or voice call (type 2) screen for that user. The screens live in the app and are
 * opened by class name.
 */
public class ChatCallManager {

    private ChatUserInfoBean currentUser;
    private long targetUserId;

    private ChatCallManager() {
    }

    private static class Holder {
        static final ChatCallManager INSTANCE = new ChatCallManager();
    }

    public static ChatCallManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * A call first loads the peer (the call screen shows it) and the peer's prices. An outgoing
     * call from a paying user then needs VIP and a balance of at least one minute.
     */
    public void startCall(final Activity activity, final long targetUserId, String imAccount, final boolean isComingCall, final int type) {
        this.targetUserId = targetUserId;
        final String username = TextUtils.isEmpty(imAccount) ? String.valueOf(targetUserId) : imAccount;
        if (type == 0) {
            Intent intent = new Intent().setClassName(activity, "com.hyphenate.easeui.hx.ChatActivity");
            intent.putExtra("userId", username);
            activity.startActivity(intent);
            return;
        }
        loadVideoPrice(targetUserId);
        RetrofitApiClient.getInstance().getChatUserInfo(targetUserId, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<ChatUserInfoBean>>() {
            @Override
            public void onNext(NetBaseResponseBean<ChatUserInfoBean> data) {
                cacheUserInfo(data.getData());
                RetrofitApiClient.getInstance().getVideoPrice(targetUserId, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
                    @Override
                    public void onNext(NetBaseResponseBean<VideoPriceBean> price) {
                        if (isComingCall || canCall(type == 1, price.getData())) {
                            openCallScreen(activity, username, isComingCall, type == 1);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private boolean canCall(boolean video, VideoPriceBean price) {
        UserSessionManager session = UserSessionManager.getInstance();
        if (!session.isFemaleUser()) {
            return true;
        }
        if (!session.isVipLevel()) {
            DialogUtils.showVipNoRightDialog(video ? 11 : 13);
            return false;
        }
        long minute = Long.parseLong(video ? price.getVideoUnitPriceNumber() : price.getVoicePriceNumber());
        if (session.getUserInfo().getCurrencyNumber() < minute) {
            DialogUtils.showRechargeDialog();
            return false;
        }
        return true;
    }

    /**
     * An outgoing video call first shows the beauty preview, which continues into the call.
     */
    private void openCallScreen(Activity activity, String username, boolean isComingCall, boolean video) {
        String screen = !video ? "com.hyphenate.easeui.hx.VoiceCallActivity"
                : isComingCall ? "com.hyphenate.easeui.hx.VideoCallActivity" : "com.qw.yjlive.mine_setting.FaceunitySettingActivity";
        Intent intent = new Intent().setClassName(activity, screen);
        intent.putExtra("username", username);
        intent.putExtra("isComingCall", isComingCall);
        intent.putExtra("call_video", video);
        activity.startActivity(intent);
    }

    public void cacheUserInfo(ChatUserInfoBean userInfo) {
        currentUser = userInfo;
        // the cached user is the one a profile, chat or pay screen deals with
        if (userInfo != null) {
            targetUserId = userInfo.getUserId();
            // the peer's intimacy, which the WeChat card checks, stored as the profile stores it
            if (NumberUtils.isNumeric(userInfo.getIntimateValue())) {
                UserSessionManager.getInstance().putUserPrice(userInfo.getUserId(), Double.parseDouble(userInfo.getIntimateValue()));
            }
        }
    }

    public ChatUserInfoBean getCurrentUser() {
        return currentUser;
    }

    public ChatUserInfoBean getPeerUser() {
        return currentUser;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    /**
     * Loads the prices of this user into the session (UserSessionManager.getAnchorVideoPrice).
     */
    public void loadVideoPrice(long anchorId) {
        UserSessionManager.getInstance().fetchAnchorVideoPrice(anchorId);
    }
}
