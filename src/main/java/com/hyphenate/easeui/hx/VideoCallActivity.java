/*
 * Runs one video call, incoming or outgoing, on top of the shared call logic of CallActivity.
 * onCreate wires the views and the two video surfaces, registers for the chat client's call
 * states, and arms a 60-second hang-up timer. onCallState then drives the screen: ACCEPTED starts
 * the timer, billing and the talking controls, and DISCONNECTED works out the end state and
 * reports the call result. User actions send numbered messages to the inherited handler. The
 * static video-call flags stay set from creation until destruction.
 */
package com.hyphenate.easeui.hx;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.utils.ImageLoader;
import com.superrtc.sdk.VideoView;

import java.util.UUID;

/**
 * Video call screen: the peer's video fills the screen and the own camera shows in a corner; the
 * controls are those of the voice call. Extras as in CallActivity.
 */
public class VideoCallActivity extends CallActivity implements View.OnClickListener {

    private ImageButton refuseBtn, answerBtn, muteImage, handsFreeImage;
    private ImageView ivDialogModel, ivGift;
    private TextView callStateTextView, netwrokStatusVeiw, tvTips;
    private Chronometer chronometer;
    private View rootContainer;
    /**
     * Mirrors whether voice transfer is paused; the mute icon follows it.
     */
    private boolean isMuteState;
    /**
     * Starts true to match the speaker-on icon set in onCreate; ACCEPTED routes audio by it.
     */
    private boolean isHandsfreeState = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated instance does not resume the call.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_video_call);
        // Cleared again in onDestroy.
        DemoHelper.getInstance().isVideoCalling = true;
        UserSessionManager.videoCallEnabled = true;
        callType = 1;
        // Lets the screen wake up and show over the lock screen for a ringing call, and stay on
        // during it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        rootContainer = findViewById(R.id.root_layout);
        ivDialogModel = findViewById(R.id.iv_dialog_model);
        ivGift = findViewById(R.id.btn_gift);
        refuseBtn = findViewById(R.id.btn_refuse_call);
        answerBtn = findViewById(R.id.btn_answer_call);
        muteImage = findViewById(R.id.iv_mute);
        handsFreeImage = findViewById(R.id.iv_handsfree);
        callStateTextView = findViewById(R.id.tv_call_state);
        netwrokStatusVeiw = findViewById(R.id.tv_network_status);
        tvTips = findViewById(R.id.tv_is_p2p);
        chronometer = findViewById(R.id.chronometer);
        tvCountdown = findViewById(R.id.tv_tips);
        tvBalanceMan = findViewById(R.id.tv_balance_man);
        tvBalanceCountDown = findViewById(R.id.tv_balance_count_down);
        countDowBg = findViewById(R.id.balance_count_down_bg);
        balanceRecharge = findViewById(R.id.tv_balance_recharge);
        findViewById(R.id.tv_wealth).setVisibility(View.GONE);
        for (View v : new View[]{refuseBtn, answerBtn, muteImage, handsFreeImage, ivDialogModel, ivGift, balanceRecharge}) {
            v.setOnClickListener(this);
        }
        handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);

        EMCallSurfaceView localSurface = findViewById(R.id.local_surface);
        EMCallSurfaceView oppositeSurface = findViewById(R.id.opposite_surface);
        // The peer's picture is scaled to fill the view, cropping rather than leaving bars.
        oppositeSurface.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // Puts the own camera's surface above the peer's, so the small preview is not hidden
        // behind it.
        localSurface.setZOrderMediaOverlay(true);
        EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);

        // Registered before the call is answered or placed, so no state change is missed.
        addCallStateListener();
        msgid = UUID.randomUUID().toString();
        username = getIntent().getStringExtra("username");
        isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
        setHeadView();
        showControls(!isInComingCall);
        if (isInComingCall) {
            // An incoming call whose session is already gone is ended at once with the same
            // message as a hang-up, and the timeout is never armed.
            if (EMClient.getInstance().callManager().getCurrentCallSession() == null) {
                callingState = CallingState.UNANSWERED;
                handler.sendEmptyMessage(4);
                return;
            }
            tvTips.setText("正在邀请你视频通话...");
            startTvCountdown();
        } else {
            // Holds at most one stream, on the ring stream; the ringback id it loads is played
            // after the delay below.
            soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
            outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
            callStateTextView.setText(R.string.Are_connected_to_each_other);
            tvTips.setText("正在接通中，请耐心等待...");
            handler.sendEmptyMessage(0);
            // SoundPool.load is asynchronous.
            handler.postDelayed(() -> streamID = playMakeCallSounds(), 300);
        }
        // Removing first keeps a single pending timeout; ACCEPTED and DISCONNECTED cancel it,
        // otherwise it fires after 60 s.
        handler.removeCallbacks(timeoutHangup);
        handler.postDelayed(timeoutHangup, 60_000);
    }

    private void setHeadView() {
        ChatUserInfoBean peer = ChatCallManager.getInstance().getPeerUser();
        ((TextView) findViewById(R.id.tv_nick)).setText(peer.getNickName());
        ImageView head = findViewById(R.id.swing_card);
        if (TextUtils.isEmpty(peer.getAvatar())) {
            // Without an avatar a default picture is chosen by sex: "0" gives the man icon, any
            // other value the woman icon.
            ImageLoader.getInstance().loadImageRes(head, TextUtils.equals("0", peer.getSex()) ? R.drawable.icon_default_man : R.drawable.icon_default_woman);
        } else {
            ImageLoader.getInstance().loadImage(head, peer.getAvatar());
        }
    }

    /** The answer button only for a ringing incoming call; float window, gift, mute and speaker once talking. */
    private void showControls(boolean talking) {
        answerBtn.setVisibility(talking ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE, so hidden controls keep their place in the layout.
        int visibility = talking ? View.VISIBLE : View.INVISIBLE;
        muteImage.setVisibility(visibility);
        handsFreeImage.setVisibility(visibility);
        ivDialogModel.setVisibility(visibility);
        ivGift.setVisibility(visibility);
    }

    void addCallStateListener() {
        // The chat client's callback hands each state to the UI thread, because onCallState
        // changes views.
        callStateListener = (callState, error) -> runOnUiThread(() -> onCallState(callState, error));
        EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
    }

    private void onCallState(EMCallStateChangeListener.CallState callState, EMCallStateChangeListener.CallError error) {
        switch (callState) {
            case CONNECTING:
                callStateTextView.setText(R.string.Are_connected_to_each_other);
                break;
            case CONNECTED:
                callStateTextView.setText(R.string.have_connected_with);
                break;
            case ACCEPTED:
                isAccept = true;
                handler.removeCallbacks(timeoutHangup);
                stopPlayFromRawFile();
                // Billing starts only when the peer accepts, not when ringing.
                startCostMoney();
                if (isHandsfreeState) {
                    openSpeakerOn();
                } else {
                    closeSpeakerOn();
                }
                tvCountdown.setVisibility(View.GONE);
                tvTips.setText("");
                chronometer.setVisibility(View.VISIBLE);
                // Resetting the base makes the timer count from 00:00 at acceptance;
                // getChronometerBase reports this base.
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.start();
                callStateTextView.setText(R.string.In_the_call);
                callingState = CallingState.NORMAL;
                showControls(true);
                updateFloatWindow();
                break;
            case NETWORK_UNSTABLE:
                netwrokStatusVeiw.setVisibility(View.VISIBLE);
                // A no-data error shows its own text; every other error shows the generic
                // unstable-network text.
                netwrokStatusVeiw.setText(error == EMCallStateChangeListener.CallError.ERROR_NO_DATA ? R.string.no_call_data : R.string.network_unstable);
                break;
            case NETWORK_NORMAL:
                netwrokStatusVeiw.setVisibility(View.INVISIBLE);
                break;
            case DISCONNECTED:
                handler.removeCallbacks(timeoutHangup);
                chronometer.stop();
                showEndState(error);
                // The listener removal, float-window dismissal and result report wait 200 ms after
                // the end text is shown. username must be a decimal number, since Long.parseLong
                // throws on anything else. The result is "1" when the call was accepted or
                // answered, else "0".
                handler.postDelayed(() -> {
                    EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
                    dismissFloatWindow();
                    addCallResult(rootContainer, "0", isAccept || isAnswered ? "1" : "0", Long.parseLong(username));
                }, 200);
                break;
            default:
                break;
        }
    }

    private void showEndState(EMCallStateChangeListener.CallError error) {
        // Errors with their own text end here; the rest fall through to the flag checks below.
        switch (error) {
            case REJECTED:
                callingState = CallingState.BEREFUSED;
                callStateTextView.setText(R.string.The_other_party_refused_to_accept);
                return;
            case ERROR_TRANSPORT:
                callStateTextView.setText(R.string.Connection_failure);
                return;
            case ERROR_UNAVAILABLE:
                callingState = CallingState.OFFLINE;
                callStateTextView.setText(R.string.The_other_party_is_not_online);
                return;
            case ERROR_BUSY:
                callingState = CallingState.BUSY;
                callStateTextView.setText(R.string.The_other_is_on_the_phone_please);
                ToastUtils.show("对方正忙");
                return;
            case ERROR_NORESPONSE:
                callingState = CallingState.NO_RESPONSE;
                callStateTextView.setText(R.string.The_other_party_did_not_answer_new);
                return;
            default:
                break;
        }
        // The order decides: my refusal first, then a call that was talking, then a missed
        // incoming call, and otherwise an outgoing call ended before answer counts as cancelled.
        if (isRefused) {
            callingState = CallingState.REFUSED;
            callStateTextView.setText(R.string.Refused);
        } else if (isAnswered || callingState == CallingState.NORMAL) {
            callingState = CallingState.NORMAL;
            if (!endCallTriggerByMe) {
                callStateTextView.setText(R.string.The_other_is_hang_up);
            }
        } else if (isInComingCall) {
            // A currentCountdownTime of 50 or more counts as no response, less as unanswered; for
            // example 55 gives NO_RESPONSE.
            callingState = currentCountdownTime >= 50 ? CallingState.NO_RESPONSE : CallingState.UNANSWERED;
            callStateTextView.setText(R.string.did_not_answer);
        } else {
            callingState = CallingState.CANCELLED;
            callStateTextView.setText(R.string.Has_been_cancelled);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_refuse_call) {
            endCallByMe();
        } else if (i == R.id.btn_answer_call) {
            // A paying user needs VIP and a balance of one minute to answer.
            if (UserSessionManager.getInstance().isFemaleUser()) {
                if (!UserSessionManager.getInstance().isVipLevel()) {
                    UserSessionManager.chatRecording = true;
                    DialogUtils.showVipNoRightDialog(10);
                    return;
                }
                // The balance is compared with the anchor's video unit price; for example a
                // balance of 30 against a price of 50 opens the recharge dialog instead of
                // answering.
                if (UserSessionManager.getInstance().getUserInfo().getCurrencyNumber() < Long.parseLong(UserSessionManager.getInstance().getAnchorVideoPrice().getVideoUnitPriceNumber())) {
                    DialogUtils.showRechargeDialog();
                    return;
                }
            }
            stopPlayFromRawFile();
            tvCountdown.setVisibility(View.GONE);
            // Disabled so a second tap cannot answer twice while the answer message is handled.
            answerBtn.setEnabled(false);
            callStateTextView.setText("正在接听...");
            handler.sendEmptyMessage(2);
        } else if (i == R.id.iv_mute) {
            try {
                // Resumes when muted and pauses otherwise, then flips the flag and the icon.
                if (isMuteState) {
                    EMClient.getInstance().callManager().resumeVoiceTransfer();
                } else {
                    EMClient.getInstance().callManager().pauseVoiceTransfer();
                }
            } catch (HyphenateException e) {
                e.printStackTrace();
            }
            isMuteState = !isMuteState;
            muteImage.setImageResource(isMuteState ? R.drawable.em_icon_mute_on : R.drawable.em_icon_mute_normal);
        } else if (i == R.id.iv_handsfree) {
            isHandsfreeState = !isHandsfreeState;
            if (isHandsfreeState) {
                openSpeakerOn();
            } else {
                closeSpeakerOn();
            }
            handsFreeImage.setImageResource(isHandsfreeState ? R.drawable.em_icon_speaker_on : R.drawable.em_icon_speaker_normal);
        } else if (i == R.id.iv_dialog_model) {
            showFloatWindow();
        } else if (i == R.id.btn_gift) {
            sendGift();
        } else if (i == R.id.tv_balance_recharge) {
            UserSessionManager.chatRecording = true;
            UserSessionManager.getInstance().openChatCoinPurchase("VideoCallActivity");
        }
    }

    @Override
    public void endCallByMe() {
        super.endCallByMe();
        stopPlayFromRawFile();
        // A ringing incoming call is refused; every other call hangs up.
        if (isInComingCall && !isAnswered) {
            // Read by showEndState to show the refused text when the call disconnects.
            isRefused = true;
            refuseBtn.setEnabled(false);
            handler.sendEmptyMessage(3);
        } else {
            chronometer.stop();
            // Tells showEndState not to replace the hanging-up text with the peer-hung-up text.
            endCallTriggerByMe = true;
            callStateTextView.setText(R.string.hanging_up);
            handler.sendEmptyMessage(4);
        }
        dismissFloatWindow();
    }

    @Override
    public long getChronometerBase() {
        // 0 when onCreate finished a recreated instance before the views were found.
        return chronometer == null ? 0 : chronometer.getBase();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the call; the float window does.
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so both flags are reset when the screen goes away.
        DemoHelper.getInstance().isVideoCalling = false;
        UserSessionManager.videoCallEnabled = false;
        super.onDestroy();
    }
}
