/*
 * Runs one call from start to end. The call client is only driven through messages to the
 * main-thread handler, whose catch closes the screen when the client refuses. A ringing incoming
 * call counts down on screen. After answering, costMinute charges one minute at once and one more
 * every minute. Each success updates the saved balance and shows a low-balance notice, and a
 * failed charge ends the call. The float window service is bound on first use and unbound on
 * dismiss. addCallResult stops the charging, records the call on the caller's side and closes the
 * screen. Subclasses supply the views, the state listener and the call start time through
 * getChronometerBase.
 */
package com.hyphenate.easeui.hx;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.floatwindow.FloatWindowService;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.hyphenate.easeui.utils.GiftDemandManager;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.CallRingPlayer;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AccountSqueezeOutBean;
import com.qw.commonutilslib.bean.CallRecordLogResultBean;
import com.qw.commonutilslib.bean.CallRecordRequestBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.commonutilslib.widget.GiftStoreView;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.disposables.Disposable;

/**
 * Base of the voice (callType 0) and video (callType 1) call screens: drives the call through the
 * chat client's call manager (handler messages 0 make video, 1 make voice, 2 answer, 3 reject,
 * 4 end), rings, charges the paying side per minute, keeps the float window and records the call
 * when it ends. Extras: "username" (the peer's numeric id) and "isComingCall".
 */
public abstract class CallActivity extends BaseActivity {

    enum CallingState {
        CANCELLED, NORMAL, REFUSED, BEREFUSED, UNANSWERED, OFFLINE, NO_RESPONSE, BUSY, VERSION_NOT_SAME,
        SERVICE_NOT_ENABLE, SERVICE_ARREARAGES
    }

    protected int callType;
    protected String msgid;
    protected String username;
    protected boolean isInComingCall;
    protected boolean isAccept;
    protected boolean isAnswered;
    protected boolean isRefused;
    protected boolean endCallTriggerByMe;
    protected boolean isCallConnected;
    protected boolean unConnectedRefused;
    /**
     * Stays CANCELLED until something in the call sets another state.
     */
    protected CallingState callingState = CallingState.CANCELLED;
    protected EMCallStateChangeListener callStateListener;

    protected SoundPool soundPool;
    protected int outgoing;
    /**
     * Stays -1 until a caller stores the stream id returned by playMakeCallSounds here, which
     * stopPlayFromRawFile needs to stop the ring.
     */
    protected int streamID = -1;
    protected int currentCountdownTime;
    protected long outCallStartTime;
    protected long preStarTimeStamp;
    protected String callDruationText;
    protected String serverRecordId;

    protected TextView tvCountdown, tvBalanceMan, tvBalanceCountDown, balanceRecharge;
    protected View countDowBg;

    private AudioManager audioManager;
    private String callDate;
    private int costCount;
    private Disposable squeezeOutDisposable;
    private GiftStoreView giftStoreView;
    private FloatWindowService.FloatWindowBinder floatBinder;

    /**
     * Bound to the main looper, so every call action and every timer below runs on the UI thread,
     * and onDestroy can cancel them all at once.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                    case 1:
                        // The caller's own profile goes to the callee as JSON in the call's
                        // extension text.
                        String ext = new Gson().toJson(myCallInfo());
                        if (msg.what == 0) {
                            EMClient.getInstance().callManager().makeVideoCall(username, ext);
                        } else {
                            EMClient.getInstance().callManager().makeVoiceCall(username, ext);
                        }
                        break;
                    case 2:
                        EMClient.getInstance().callManager().answerCall();
                        // Set only after answerCall returns without throwing, which stops
                        // ringCountdown at its next tick.
                        isAnswered = true;
                        break;
                    case 3:
                        EMClient.getInstance().callManager().rejectCall();
                        break;
                    case 4:
                        EMClient.getInstance().callManager().endCall();
                        break;
                    default:
                        break;
                }
            } catch (HyphenateException e) {
                // No call to act on (or none can be made): the screen closes.
                ToastUtils.show(e.getDescription());
                finish();
            }
        }
    };

    protected Runnable timeoutHangup = new Runnable() {
        @Override
        public void run() {
            // Hangs up through the handler, so a failing endCall is handled in one place.
            handler.sendEmptyMessage(4);
        }
    };

    private final Runnable ringCountdown = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling itself once the call is answered or accepted or the screen is
            // closing, so the countdown text freezes.
            if (isAnswered || isAccept || isFinishing()) {
                return;
            }
            // The first tick shows 60 and each second after shows one less, so after 10 ticks it
            // shows 50.
            tvCountdown.setText(MessageFormat.format("{0}s后未接将自动挂断", 60 - currentCountdownTime));
            currentCountdownTime++;
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable costMinute = new Runnable() {
        @Override
        public void run() {
            // Charges first and then schedules the next charge, so startCostMoney's post bills
            // minute one at once.
            deductMinute();
            handler.postDelayed(this, 60_000);
        }
    };

    private final ServiceConnection floatConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            floatBinder = (FloatWindowService.FloatWindowBinder) service;
            showBoundFloatWindow();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            floatBinder = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Taken once when the screen opens, so every charge and the final call record share the
        // same date.
        callDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        // The account signed in elsewhere during the call: the call ends.
        squeezeOutDisposable = RxBus.getInstance().observeEvent(AccountSqueezeOutBean.class)
                .subscribe(event -> endCallByMe());
    }

    /** The caller's own data, sent to the callee with the call. */
    private VChatBean myCallInfo() {
        UserDetailInfoBean me = UserSessionManager.getInstance().getUserInfo();
        VChatBean bean = new VChatBean();
        bean.nickName = me.getNickName();
        bean.userNumber = me.getUserNumber();
        bean.avatar = me.getAvatar();
        bean.userMoney = me.getCurrencyNumber();
        bean.age = String.valueOf(me.getAge());
        bean.sex = me.getSex();
        bean.level = me.getLevel();
        bean.wealthValue = me.getWealthValue();
        bean.vipType = me.getVipType();
        bean.setFirstChargeLb(me.getFirstChargeLb());
        return bean;
    }

    protected int playMakeCallSounds() {
        // The ring is a looping sound (loop -1) at 30% volume on the speaker; the returned stream
        // id has to be kept for stopping it.
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        audioManager.setSpeakerphoneOn(true);
        return soundPool.play(outgoing, 0.3f, 0.3f, 1, -1, 1);
    }

    /** Stops the outgoing ring and the incoming ring. */
    protected void stopPlayFromRawFile() {
        if (soundPool != null) {
            // Stopping stream -1 before anything has played does nothing.
            soundPool.stop(streamID);
        }
        CallRingPlayer.getInstance().stop();
    }

    protected void openSpeakerOn() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
    }

    protected void closeSpeakerOn() {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    /** An incoming call rings and counts the seconds it has rung (60 s until it hangs up). */
    protected void startTvCountdown() {
        currentCountdownTime = 0;
        // Also starts the incoming ring, which stopPlayFromRawFile ends.
        CallRingPlayer.getInstance().play(0);
        handler.post(ringCountdown);
    }

    /** The paying side is charged one minute at once and one more each minute after. */
    protected void startCostMoney() {
        // Only this side is charged, and it is also the only side that addCallResult sends to rate
        // the call.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            handler.post(costMinute);
        }
    }

    private void deductMinute() {
        // Counts the minute before the request so the server receives its number. For the third
        // minute costCount is 3 and the elapsed time sent is "120" seconds.
        costCount++;
        RetrofitApiClient.getInstance().deductCallWithVideo(callType == 1, Long.parseLong(username),
                String.valueOf((costCount - 1) * 60), msgid, null, serverRecordId, callDate, costCount,
                new ResultCallback<NetBaseResponseBean>() {
                    @Override
                    public void onSuccess(NetBaseResponseBean bean) {
                        try {
                            // The balance comes back as a number and is cut to whole coins before
                            // it is stored in the session.
                            long balance = (long) new JSONObject(bean.getData().toString()).getDouble("currencyNumber");
                            UserDetailInfoBean me = UserSessionManager.getInstance().getUserInfo();
                            me.setCurrencyNumber(balance);
                            UserSessionManager.getInstance().setUserInfo(me);
                            VideoPriceBean price = UserSessionManager.getInstance().getAnchorVideoPrice();
                            if (price != null) {
                                long minute = Long.parseLong(callType == 1 ? price.getVideoUnitPriceNumber() : price.getVoicePriceNumber());
                                // The notice shows when the new balance is below one minute at the
                                // price for this call type (video price for callType 1, voice
                                // otherwise) and hides again once it is enough.
                                showLowBalance(balance < minute);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // Takes the failed minute back out of the count, so addCallResult does not
                        // report it, and then stops the charging.
                        costCount--;
                        ToastUtils.show(msg);
                        endCallByMe();
                    }
                });
    }

    private void showLowBalance(boolean low) {
        int visibility = low ? View.VISIBLE : View.GONE;
        countDowBg.setVisibility(visibility);
        tvBalanceCountDown.setVisibility(visibility);
        balanceRecharge.setVisibility(visibility);
        if (low) {
            tvBalanceCountDown.setText("聊币余额不足一分钟，请及时充值");
            balanceRecharge.setText("充值");
        }
    }

    /** The duration of the answered call in ms, 0 before it is answered. */
    private long callDuration() {
        // Relies on a subclass returning the start time of the call from getChronometerBase; the
        // base version here returns 0.
        return isAccept ? SystemClock.elapsedRealtime() - getChronometerBase() : 0;
    }

    /**
     * Shows the float window over the app and puts the call screen behind; tapping the window
     * brings it back.
     */
    protected void showFloatWindow() {
        // Once bound, the window is shown at once. Otherwise the show waits for
        // onServiceConnected, which calls showBoundFloatWindow.
        if (floatBinder != null) {
            showBoundFloatWindow();
            return;
        }
        Intent intent = new Intent(this, FloatWindowService.class);
        // The extra tells the service whether a voice or a video window is wanted.
        intent.putExtra(FloatWindowService.EXTRA_CALL_TAG, callType == 0 ? FloatWindowService.TAG_VOICE : FloatWindowService.TAG_VIDEO);
        bindService(intent, floatConnection, Context.BIND_AUTO_CREATE);
    }

    private void showBoundFloatWindow() {
        if (callType == 0) {
            floatBinder.showVoiceFloatWindow(isAccept, callDuration());
        } else {
            // The video window is always shown with both flags false.
            floatBinder.showVideoFloatWindow(false, false);
        }
        // Puts the whole task behind whatever is in front of it, leaving only the float window in
        // view.
        moveTaskToBack(true);
    }

    protected void updateFloatWindow() {
        if (floatBinder == null) {
            return;
        }
        if (callType == 0) {
            floatBinder.updateVoiceFloatWindow(isAccept, callDuration());
        } else {
            floatBinder.updateVideoFloatWindow(false, false);
        }
    }

    protected void dismissFloatWindow() {
        if (floatBinder == null) {
            return;
        }
        if (callType == 0) {
            floatBinder.dismissVoiceFloatWindow();
        } else {
            floatBinder.dismissVideoFloatWindow();
        }
        floatBinder.onDestroy();
        // Cleared before unbinding, so a second call to this method (onDestroy always makes one)
        // returns early and does not unbind twice.
        floatBinder = null;
        unbindService(floatConnection);
    }

    /** Opens the gift panel over the call; a sent gift goes to the peer as a gift message. */
    protected void sendGift() {
        // The peer id must be numeric text; it tells the panel who receives the gift.
        final long peerId = Long.parseLong(username);
        // The panel is built and added to the window only once. Later calls only set the receiver
        // and show it again.
        if (giftStoreView == null) {
            giftStoreView = new GiftStoreView(this);
            giftStoreView.setManager(getSupportFragmentManager());
            giftStoreView.setGiftStoreListener(new GiftStoreView.GiftStoreListener() {
                @Override
                public void demandGift(long giftId, String picUrl, String name, int buyAmount, long num, String giftType) {
                    giftStoreView.setVisibility(View.GONE);
                    GiftDemandManager.getInstance().demandGift(username, giftId, picUrl, name, buyAmount, num, giftType);
                }

                @Override
                public void sendGiftSuccess(long giftId, String picUrl, String name, long num, double intimateValue) {
                    giftStoreView.setVisibility(View.GONE);
                    UserSessionManager.getInstance().showGiftAnimation(giftId, false);
                    sendGiftMsg(giftId, picUrl, name, (int) num, intimateValue);
                }

                @Override
                public void sendGiftFail() {
                    giftStoreView.setVisibility(View.GONE);
                }

                @Override
                public void recharge() {
                    giftStoreView.setVisibility(View.GONE);
                    UserSessionManager.getInstance().openChatCoinPurchase(getClass().getSimpleName());
                }

                @Override
                public void dismiss() {
                    giftStoreView.setVisibility(View.GONE);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Fills the window and sits at the bottom of the decor view, over the call's own
            // views.
            lp.gravity = Gravity.BOTTOM;
            ((FrameLayout) getWindow().getDecorView()).addView(giftStoreView, lp);
        }
        giftStoreView.setAnchorId(peerId);
        giftStoreView.setVisibility(View.VISIBLE);
    }

    /** Sends a gift message to the peer of this call; the new intimacy is kept on the peer. */
    public void sendGiftMsg(long giftId, String giftPic, String giftName, int count, double intimateValue) {
        EMMessage message = EMMessage.createTxtSendMessage("[礼物消息]", username);
        message.setAttribute("is_voice_call", callType == 0);
        message.setAttribute("is_video_call", callType == 1);
        ChatCostManager.getInstance().setMsgCommonAttr(message, 0);
        VChatGiftBean giftBean = new VChatGiftBean();
        giftBean.setCurrencyName(giftName);
        giftBean.setCurrencyUrl(giftPic);
        giftBean.setGiftCount(String.valueOf(count));
        giftBean.setId(giftId);
        try {
            // Same key as EaseConstant.MESSAGE_ATTR_GIFT. If the bean's text is not valid JSON,
            // the message is still sent without it.
            message.setAttribute("em_gift", new JSONObject(giftBean.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same key as EaseConstant.MESSAGE_ATTR_IS_GIFT_EXPRESSION, which alone is enough for
        // ChatFragment to show a gift row.
        message.setAttribute("em_is_gift_expression", true);
        EMClient.getInstance().chatManager().sendMessage(message);
        ChatUserInfoBean peer = ChatCallManager.getInstance().getPeerUser();
        if (peer != null) {
            peer.setIntimateValue(String.valueOf(intimateValue));
        }
    }

    /**
     * The call has ended: the caller's side records it (type "1" voice / "0" video, status "1"
     * when it was answered), the new balance goes out on RxBus, a paying user who talked rates
     * the call, and the screen closes.
     */
    protected void addCallResult(View root, String type, String status, long peerId) {
        // The first step, so no further minute is charged while the call is wrapped up.
        handler.removeCallbacks(costMinute);
        long seconds = callDuration() / 1000;
        // For example, 125 seconds gives "02分05秒" and 45 seconds gives "45秒"; before answering,
        // callDuration makes it "00秒".
        String duration = seconds >= 60 ? String.format(Locale.getDefault(), "%02d分%02d秒", seconds / 60, seconds % 60)
                : String.format(Locale.getDefault(), "%02d秒", seconds);
        // Only the side that placed the call sends the record, so a call is not recorded twice.
        if (!isInComingCall) {
            CallRecordRequestBean request = new CallRecordRequestBean();
            request.setCallType(type);
            request.setIsCall(status);
            request.setBeUserId(peerId);
            request.setCallDurationSecond(seconds);
            request.setCallDuration(duration);
            request.setCallDate(callDate);
            request.setNumber(costCount);
            request.setRandomOrder(msgid);
            RetrofitApiClient.getInstance().addCallRecord(request, new RetrofitApiClient.ResultCallback<NetBaseResponseBean<CallRecordLogResultBean>>() {
                @Override
                public void onNext(NetBaseResponseBean<CallRecordLogResultBean> data) {
                    if (data.getData() != null) {
                        // Passes the server's result on to any RxBus subscriber of
                        // CallRecordLogResultBean.
                        RxBus.getInstance().post(data.getData());
                    }
                }

                @Override
                public void onError(String msg) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
        // Opens the rating screen only for an answered call and only on the side that
        // startCostMoney charges.
        if ("1".equals(status) && UserSessionManager.getInstance().isFemaleUser()) {
            ChatUserInfoBean peer = ChatCallManager.getInstance().getPeerUser();
            Intent intent = new Intent().setClassName(this, "com.qw.yjlive.ChatResultEvaluationActivity");
            intent.putExtra("extra_chat_level", peer == null ? null : peer.getLevel());
            intent.putExtra("extra_chat_call_type", callType == 1);
            intent.putExtra("extra_chat_type", callType == 1);
            intent.putExtra("extra_chat_time", duration);
            intent.putExtra("extra_chat_cost_count", costCount);
            intent.putExtra("extra_chat_time_stamp", msgid);
            startActivity(intent);
        }
        // Closes the screen whether or not the record request has returned yet.
        finish();
    }

    public void endCallByMe() {
        // In this class, ending the call by the user only cancels the hang-up timer and the
        // charging; it does not end the call itself.
        handler.removeCallbacks(timeoutHangup);
        handler.removeCallbacks(costMinute);
    }

    public long getChronometerBase() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // A closed screen hears no later call.
        EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
        // Drops every pending handler message and runnable, including the ring countdown and the
        // next charge.
        handler.removeCallbacksAndMessages(null);
        stopPlayFromRawFile();
        if (soundPool != null) {
            // Released after the ring is stopped, so the stream id is still valid when it is
            // stopped.
            soundPool.release();
        }
        dismissFloatWindow();
        if (squeezeOutDisposable != null) {
            squeezeOutDisposable.dispose();
        }
        // Puts the audio back to normal mode with the speaker off, whatever the call left it in.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(false);
        super.onDestroy();
    }
}
