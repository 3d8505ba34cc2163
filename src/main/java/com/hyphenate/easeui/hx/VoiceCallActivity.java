/*
 * Runs the screen for a one-to-one voice call through the Hyphenate call manager, for both
 * incoming and outgoing calls. onCreate binds the views, registers an SDK call-state listener,
 * reads the "username" and "isComingCall" extras and arms a 60-second timeout hang-up. The
 * listener then drives the call: ACCEPTED starts billing, the speaker, the chronometer and the
 * system phone-state callback. DISCONNECTED turns the SDK error and the inherited flags
 * (isRefused, isAnswered, endCallTriggerByMe) into a CallingState and a status text, then tears
 * down after 200 ms. Button presses go through onClick and endCallByMe, which send numbered
 * messages to the inherited handler.
 */
package com.hyphenate.easeui.hx;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.Gson;
import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMCallStateChangeListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.VChatBean;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.ToastUtils;

import java.text.MessageFormat;
import java.util.UUID;

/**
 * Acts as the single click listener for every button on the screen; the call bookkeeping fields it
 * writes (callingState, isAnswered, msgid and others) are inherited from CallActivity.
 */
public class VoiceCallActivity extends CallActivity implements View.OnClickListener {

	private ImageView ivDialogModel, ivGift;
	private ImageView ivUserHead;
	private ImageButton refuseBtn, answerBtn;
	private ImageButton muteImage, handsFreeImage;
	private TextView callStateTextView;
	private TextView nickTextView,  tvWealth;
	private TextView tvTips;
	private Chronometer chronometer;
	private TextView netwrokStatusVeiw;

	/**
	 * Starts true, so the speaker is on by default; the ACCEPTED branch reads it to choose between
	 * openSpeakerOn and closeSpeakerOn.
	 */
	private boolean isHandsfreeState = true;
	/**
	 * Also read by phoneStateCallback, so a system phone call never resumes voice transfer that
	 * the user muted.
	 */
	private boolean isMuteState;
	/**
	 * Set true by startMonitor; the CallMonitor thread keeps sleeping in 1.5-second steps for as
	 * long as it stays true.
	 */
	private boolean monitor = false;

	/**
	 * Filled by setHeadView from ChatCallManager's peer user and read again on ACCEPTED to decide
	 * whether to show the peer's balance.
	 */
	private ChatUserInfoBean chatUserInfoBean;
	private LinearLayout rootContainer;
    /**
     * Assigned only on the outgoing branch of onCreate; the CONNECTING callback writes it into the
     * status text.
     */
    String connectingText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A recreated activity closes at once instead of rebuilding the call screen from a saved
		// state that holds no call data.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.em_activity_voice_call);
		// Global "in call" flags that onDestroy resets to false.
		DemoHelper.getInstance().isVoiceCalling = true;
		UserSessionManager.videoCallEnabled=true;
		// Voice-call type value written to the inherited callType field.
		callType = 0;

		ivDialogModel = (ImageView) findViewById(R.id.iv_dialog_model);
		ivGift = (ImageView) findViewById(R.id.btn_gift);
		ivUserHead = (ImageView) findViewById(R.id.swing_card);
		refuseBtn = (ImageButton) findViewById(R.id.btn_refuse_call);
		answerBtn = (ImageButton) findViewById(R.id.btn_answer_call);
		muteImage = (ImageButton) findViewById(R.id.iv_mute);

		handsFreeImage = (ImageButton) findViewById(R.id.iv_handsfree);
		callStateTextView = (TextView) findViewById(R.id.tv_call_state);
		nickTextView = (TextView) findViewById(R.id.tv_nick);
		tvTips = (TextView) findViewById(R.id.tv_is_p2p);

		chronometer = findViewById(R.id.chronometer);
		tvBalanceMan= findViewById(R.id.tv_balance_man);
		tvBalanceCountDown= findViewById(R.id.tv_balance_count_down);
		countDowBg= findViewById(R.id.balance_count_down_bg);
		balanceRecharge= (TextView) findViewById(R.id.tv_balance_recharge);

		findViewById(R.id.tv_balance_recharge).setOnClickListener(this);
		netwrokStatusVeiw = (TextView) findViewById(R.id.tv_network_status);
		tvCountdown = (TextView) findViewById(R.id.tv_tips);
		// The first tick sets isCallConnected, which endCallByMe reads to decide whether to set
		// unConnectedRefused.
		chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				if(!isCallConnected){
					isCallConnected=true;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Elapsed ms since the base is split into minutes and seconds, each
						// zero-padded to two digits. Example: 125000 ms gives m = 2, s = (125000 -
						// 120000) / 1000 = 5, shown as "通话时长：02:05". The long is cast to int
						// before dividing.
						long time = SystemClock.elapsedRealtime() - chronometer.getBase();
						int m = (int) time / 60000;
						int s = (int) (time - m * 60000) / 1000;
						String mm = m < 10 ? "0" + m : m + "";
						String ss = s < 10 ? "0" + s : s + "";
						String timeStr = mm + ":" + ss;
                        String formatTime=MessageFormat.format("通话时长：{0}",timeStr);
						chronometer.setText(formatTime);
					}
				});
			}
		});
		rootContainer = (LinearLayout) findViewById(R.id.root_layout);
		tvWealth = (TextView) findViewById(R.id.tv_wealth);
		tvWealth.setVisibility(View.GONE);
		refuseBtn.setOnClickListener(this);
		answerBtn.setOnClickListener(this);
		ivDialogModel.setOnClickListener(this);
		ivGift.setOnClickListener(this);
		muteImage.setOnClickListener(this);
		handsFreeImage.setOnClickListener(this);
		// Lets an incoming call wake the screen and show over the lock screen, and keeps the
		// screen on for the whole call.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		addCallStateListener();
		// A fresh random id is made for each call screen.
		msgid = UUID.randomUUID().toString();
		username = getIntent().getStringExtra("username");
		isInComingCall = getIntent().getBooleanExtra("isComingCall", false);
		// The floating-window and gift buttons stay hidden for an incoming call until it is
		// answered in onClick.
		ivDialogModel.setVisibility(isInComingCall?View.INVISIBLE:View.VISIBLE);
		ivGift.setVisibility(isInComingCall?View.INVISIBLE:View.VISIBLE);
		if (isInComingCall) {
			// The incoming call is already gone, so the screen is marked UNANSWERED and sent
			// message 4, the same message endCallByMe sends to hang up. The early return skips the
			// timeout, the header and the navigation-bar margin.
			if(EMClient.getInstance().callManager().getCurrentCallSession()==null){
				callingState = CallingState.UNANSWERED;
				handler.sendEmptyMessage(4);
				return;
			}
			// false gives the incoming layout: answer and refuse buttons shown, mute and speaker
			// hidden.
			SendCallOrAccepted(false);
			tvTips.setText("正在邀请你语音通话...");
			setTxtSize();
			startTvCountdown();
		} else {
			// A one-stream SoundPool on the ring stream plays the outgoing ring tone.
			soundPool = new SoundPool(1, AudioManager.STREAM_RING, 0);
			outgoing = soundPool.load(this, R.raw.em_outgoing, 1);
			SendCallOrAccepted(true);
			connectingText = getResources().getString(R.string.Are_connected_to_each_other);
			callStateTextView.setText(connectingText);
			tvTips.setText("正在接通中，请耐心等待...");
			setTxtSize();
			handler.sendEmptyMessage(1);
			// SoundPool.load returns before the sound has finished loading, so playback is put off
			// by 300 ms.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					streamID = playMakeCallSounds();
				}
			}, 300);
			outCallStartTime = SystemClock.elapsedRealtime();
		}
		// Removing the callback first keeps only one timeout pending. It is cancelled again on
		// ACCEPTED and on DISCONNECTED.
		handler.removeCallbacks(timeoutHangup);
		handler.postDelayed(timeoutHangup, 60_000);
        setHeadView();
		// On devices with a navigation bar the control block's bottom margin grows by 30 dp so the
		// buttons sit above the bar.
		if (ScreenUtils.hasNavigationBar(this)) {
			ConstraintLayout constraintLayout = findViewById(R.id.layout_control);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) constraintLayout.getLayoutParams();
			int bottomMargin = lp.bottomMargin;
			lp.bottomMargin += DensityUtils.dp2px(this, 30f);
			constraintLayout.setLayoutParams(lp);
		}
        // Matches the icon to isHandsfreeState, which starts as true.
        handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
	}
        /**
         * -2 is WRAP_CONTENT; the tips text is resized to its content, and new LinearLayout params
         * are made if it has none.
         */
        private void setTxtSize(){
            if(tvTips!=null){
                LinearLayout.LayoutParams rLp = (LinearLayout.LayoutParams) tvTips.getLayoutParams();
                if(rLp!=null){
                    rLp.width=-2;
                }else{
                    rLp=new LinearLayout.LayoutParams(-2,-2);
                }
                tvTips.setLayoutParams(rLp);
            }

        }
    /**
     * Removes the format's literal text from the chronometer text and keeps the bare time.
     * Example: format "Time %s" gives tempTime "Time ", so "Time 01:02" becomes "01:02". With a
     * null or empty format the text is returned unchanged, and with no chronometer the result is
     * "".
     */
    private String getChronometerTime() {
        String tempTime = "";
        if (chronometer != null) {
            if (!TextUtils.isEmpty(chronometer.getFormat())) {
                tempTime = chronometer.getFormat().replace("%s", "");
            }
            return chronometer.getText().toString().replace(tempTime, "");
        } else {
            return tempTime;
        }
    }

	/**
	 * 设置头像和昵称
	 *
	 */
	private void setHeadView() {
	    // The peer user must be set before this screen opens; the bean is used without a null
	    // check.
	    chatUserInfoBean = ChatCallManager.getInstance().getPeerUser();
		final String avatar = chatUserInfoBean.getAvatar();
		String nickUsername = chatUserInfoBean.getNickName();
		nickTextView.setText(nickUsername);
		tvWealth.setText(chatUserInfoBean.getWealthValue());
		String sex = chatUserInfoBean.getSex();
		if (TextUtils.isEmpty(avatar)) {
			// Sex "0" picks the male default picture; any other value, including null, picks the
			// female one.
			int defaultResId = TextUtils.equals("0", sex) ? R.drawable.icon_default_man : R.drawable.icon_default_woman;
			ImageLoader.getInstance().loadImageRes(ivUserHead,defaultResId);
		} else {
			ImageLoader.getInstance().loadImage(ivUserHead,avatar);
		}
	}



	void addCallStateListener() {
		// Every UI change is wrapped in runOnUiThread because the SDK callback may arrive off the
		// main thread.
		callStateListener = new EMCallStateChangeListener() {
			@Override
			public void onCallStateChanged(CallState callState, CallError error) {
				EMLog.d("EMCallManager", "onCallStateChanged:" + callState);
				switch (callState) {
				case CONNECTING: // 正在连接对方
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callStateTextView.setText(connectingText);
						}
					});
					break;
				case CONNECTED: // 双方已经建立连接
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							String haveConnected = getResources().getString(R.string.have_connected_with);
							callStateTextView.setText(haveConnected);
						}
					});
					break;

				case ACCEPTED: // 电话接通成功
					// These bookkeeping steps run on the callback thread before the UI update: the
					// accept flag, the billing start time, billing itself and cancelling the
					// timeout.
					isAccept = true;
					preStarTimeStamp = SystemClock.elapsedRealtime();
					startCostMoney();
					handler.removeCallbacks(timeoutHangup);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if(soundPool != null){
									// Stops the outgoing ring; any exception is swallowed so the
									// rest of the accept handling still runs.
									soundPool.stop(streamID);
								}
							}catch (Exception e) {

							}
							if(isHandsfreeState){
								openSpeakerOn();
							}else {
								closeSpeakerOn();
							}
                            tvCountdown.setVisibility(View.GONE);
                            setTxtSize();
                            chronometer.setVisibility(View.VISIBLE);
                            // The timer restarts from zero at the moment the call is accepted,
                            // whatever the ringing time was.
                            chronometer.setBase(SystemClock.elapsedRealtime());
							
							chronometer.start();
							// The peer's remaining coins are shown only when the peer is male and
							// the current user's info allows canCheckCombo; otherwise the label is
							// kept INVISIBLE.
							if (chatUserInfoBean != null && chatUserInfoBean.isMale()) {
								if (UserSessionManager.getInstance().getUserInfo().canCheckCombo()) {
									tvBalanceMan.setVisibility(View.VISIBLE);
									tvBalanceMan.setText("对方剩余聊币：" + chatUserInfoBean.getCurrencyNumber());
								}
								else {
									tvBalanceMan.setVisibility(View.INVISIBLE);
								}
							}
							else {
								tvBalanceMan.setVisibility(View.INVISIBLE);
							}
							String inCallText = getResources().getString(R.string.In_the_call);
							callStateTextView.setText(inCallText);
							callingState = CallingState.NORMAL;
							startMonitor();
							// System phone-state tracking is added only once the call is live, and
							// removed in the delayed teardown after DISCONNECTED.
							PhoneStateManager.get(VoiceCallActivity.this).addStateCallback(phoneStateCallback);
							updateFloatWindow();
						}
					});
					break;
				case NETWORK_UNSTABLE:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							netwrokStatusVeiw.setVisibility(View.VISIBLE);
							if (error == CallError.ERROR_NO_DATA) {
								netwrokStatusVeiw.setText(R.string.no_call_data);
							} else {
								netwrokStatusVeiw.setText(R.string.network_unstable);
							}
						}
					});
					break;
				case NETWORK_NORMAL:
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							netwrokStatusVeiw.setVisibility(View.INVISIBLE);
						}
					});
					break;
				case DISCONNECTED: // 电话断了
					// Cancels the 60-second timeout so it cannot fire on a call that has already
					// ended.
					handler.removeCallbacks(timeoutHangup);
					runOnUiThread(new Runnable() {
						// Teardown waits 200 ms so the final status text stays visible briefly.
						// addCallResult gets "1", then 1 if the call was accepted or answered
						// (else 0), and the peer id from Long.parseLong, which throws unless
						// username is numeric.
						private void postDelayedCloseMsg() {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											removeCallStateListener();
											dismissFloatWindow();
											PhoneStateManager.get(VoiceCallActivity.this).removeStateCallback(phoneStateCallback);
											addCallResult(rootContainer,"1",String.valueOf(isAccept||isAnswered?1:0),Long.parseLong(username));
										}
									});
								}

							}, 200);
						}

						@Override
						public void run() {
							chronometer.stop();
							// The duration text is captured after the timer is stopped, so it
							// holds the final value.
							callDruationText = chronometer.getText().toString();
							String refusedText = getResources().getString(R.string.Refused);
							String peerRefusedText = getResources().getString(R.string.The_other_party_refused_to_accept);
							String connectionFailedText = getResources().getString(R.string.Connection_failure);
							String peerOfflineText = getResources().getString(R.string.The_other_party_is_not_online);
							String peerBusyText = getResources().getString(R.string.The_other_is_on_the_phone_please);
							String peerNoAnswerText = getResources().getString(R.string.The_other_party_did_not_answer_new);
							String s7 = getResources().getString(R.string.hang_up);
							String peerHungUpText = getResources().getString(R.string.The_other_is_hang_up);
							String didNotAnswerText = getResources().getString(R.string.did_not_answer);
							String cancelledText = getResources().getString(R.string.Has_been_cancelled);
							String hangUp = getResources().getString(R.string.hang_up);
							// For a rejection the platform type comes from the stored
							// incoming-call JSON and defaults to "1". Only platType "0" on an
							// incoming call counts as the caller cancelling; every other case
							// counts as the peer refusing.
							if (error == CallError.REJECTED) {
								String extStr = UserSessionManager.getInstance().getIncomingCallExt();
								VChatBean vChatBean = new Gson().fromJson(extStr,VChatBean.class);
								String platType=vChatBean!=null&&!TextUtils.isEmpty(vChatBean.getPlatType())?vChatBean.getPlatType():"1";
								if(TextUtils.equals("0",platType)){
									if(isInComingCall){
										callingState = CallingState.CANCELLED;
										callStateTextView.setText(cancelledText);
									}else{
										callingState = CallingState.BEREFUSED;
										callStateTextView.setText(peerRefusedText);
									}
								}else{
									callingState = CallingState.BEREFUSED;
									callStateTextView.setText(peerRefusedText);
								}

							} else if (error == CallError.ERROR_TRANSPORT) {
								callStateTextView.setText(connectionFailedText);
							} else if (error == CallError.ERROR_UNAVAILABLE) {
								callingState = CallingState.OFFLINE;
								callStateTextView.setText(peerOfflineText);
							} else if (error == CallError.ERROR_BUSY) {
								callingState = CallingState.BUSY;
								callStateTextView.setText(peerBusyText);
								ToastUtils.show("对方正忙");
							} else if (error == CallError.ERROR_NORESPONSE) {
								callingState = CallingState.NO_RESPONSE;
								callStateTextView.setText(peerNoAnswerText);
							} else if (error == CallError.ERROR_LOCAL_SDK_VERSION_OUTDATED
									|| error == CallError.ERROR_REMOTE_SDK_VERSION_OUTDATED) {
								callingState = CallingState.VERSION_NOT_SAME;
								callStateTextView.setText(R.string.call_version_inconsistent);
							} else if (error == CallError.ERROR_SERVICE_NOT_ENABLE) {
								callingState = CallingState.SERVICE_NOT_ENABLE;
								callStateTextView.setText("service not enable");
							} else if (error == CallError.ERROR_SERVICE_ARREARAGES) {
								callingState = CallingState.SERVICE_ARREARAGES;
								callStateTextView.setText("service arrearages");
							} else if (error == CallError.ERROR_SERVICE_FORBIDDEN) {
								// A forbidden service is filed under SERVICE_NOT_ENABLE but shows
								// its own text.
								callingState = CallingState.SERVICE_NOT_ENABLE;
								callStateTextView.setText("service forbidden");
							} else {
								// With no SDK error, the local flags decide. A local refusal gives
								// REFUSED, an answered call gives NORMAL (with the peer-hung-up
								// text only when the local user did not end it), and an unanswered
								// call is judged by direction.
								if (isRefused) {
									callingState = CallingState.REFUSED;
									callStateTextView.setText(refusedText);
								} else if (isAnswered) {
									callingState = CallingState.NORMAL;
									if (!endCallTriggerByMe) {
										callStateTextView.setText(peerHungUpText);
									}
								} else {
									if (isInComingCall) {
										// For an unanswered incoming call a countdown of 50 or
										// more counts as no response. Example: 55 gives
										// NO_RESPONSE, 30 gives UNANSWERED.
										if(currentCountdownTime>=50){
											callingState = CallingState.NO_RESPONSE;
											callStateTextView.setText(peerNoAnswerText);
										}else{
											callingState = CallingState.UNANSWERED;
											callStateTextView.setText(didNotAnswerText);
										}
									} else {
										// An outgoing call that never reached NORMAL was
										// cancelled; one that did just shows the hang-up text.
										if (callingState != CallingState.NORMAL) {
											callingState = CallingState.CANCELLED;
											callStateTextView.setText(cancelledText);
										} else {
											callStateTextView.setText(hangUp);
										}
									}
								}
							}
							postDelayedCloseMsg();
						}

					});
					break;

				default:
					break;
				}

			}
		};
		EMClient.getInstance().callManager().addCallStateChangeListener(callStateListener);
	}

	void removeCallStateListener() {
		EMClient.getInstance().callManager().removeCallStateChangeListener(callStateListener);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.btn_refuse_call) {
			endCallByMe();
		} else if (i == R.id.btn_answer_call) {
            // A female user needs VIP rights and enough coins to cover the voice price, which is
            // parsed from a string with Long.parseLong. Either failure shows a dialog and leaves
            // the call ringing.
            if (UserSessionManager.getInstance().isFemaleUser()) {
                if (!UserSessionManager.getInstance().isVipLevel()) {
                    UserSessionManager.chatRecording = true;
                    DialogUtils.showVipNoRightDialog(12);
                    return;
                } else {
					if (UserSessionManager.getInstance().getUserInfo().getCurrencyNumber() < Long.parseLong(UserSessionManager.getInstance().getAnchorVideoPrice().getVoicePriceNumber())) {
                    DialogUtils.showRechargeDialog();
                    return;
                	}
				}
            }
			stopPlayFromRawFile();
			tvCountdown.setVisibility(View.GONE);
			ivGift.setVisibility(View.VISIBLE);
			ivDialogModel.setVisibility(View.VISIBLE);
			// Disabling the button keeps a second tap from answering twice before message 2 is
			// handled.
			answerBtn.setEnabled(false);
			isVideoAccept();
			callStateTextView.setText("正在接听...");
			handler.sendEmptyMessage(2);
		} else if (i == R.id.iv_mute) {
			// The flag flips even when the SDK call throws, so the icon and flag can differ from
			// the real transfer state.
			if (isMuteState) {
				muteImage.setImageResource(R.drawable.em_icon_mute_normal);
				try {
					EMClient.getInstance().callManager().resumeVoiceTransfer();
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				isMuteState = false;
			} else {
				muteImage.setImageResource(R.drawable.em_icon_mute_on);
				try {
					EMClient.getInstance().callManager().pauseVoiceTransfer();
				} catch (HyphenateException e) {
					e.printStackTrace();
				}
				isMuteState = true;
			}

		} else if (i == R.id.iv_handsfree) {
			if (isHandsfreeState) {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_normal);
				closeSpeakerOn();
				isHandsfreeState = false;
			} else {
				handsFreeImage.setImageResource(R.drawable.em_icon_speaker_on);
				openSpeakerOn();
				isHandsfreeState = true;
			}
		} else if (i == R.id.iv_dialog_model) {
			showFloatWindow();
		} else if (i == R.id.btn_gift) {
			sendGift();
		} else if(i == R.id.tv_balance_recharge){
			// The recording flag is set before the purchase screen opens.
			UserSessionManager.chatRecording = true;
			UserSessionManager.getInstance().openChatCoinPurchase("VoiceCallActivity");
		}
	}

	@Override
	protected void onDestroy() {
		DemoHelper.getInstance().isVoiceCalling = false;
		UserSessionManager.videoCallEnabled=false;
		stopMonitor();
		super.onDestroy();
	}

	@Override
	public void endCallByMe() {
		super.endCallByMe();

		// No chronometer tick yet means the call never connected, which is recorded as
		// unConnectedRefused.
		if (!isCallConnected) {
			unConnectedRefused = true;
		}
		stopPlayFromRawFile();
		if (isInComingCall) { // 是被叫
			// An answered incoming call is hung up with message 4 and marked as ended by the local
			// user, so DISCONNECTED skips the peer-hung-up text.
			if (isAnswered) { // 已经在通话中了，需要挂断电话
				chronometer.stop();
				endCallTriggerByMe = true;
				callStateTextView.setText(getResources().getString(R.string.hanging_up));
				EMLog.d("CallActivity", "btn_hangup_call");
				handler.sendEmptyMessage(4);
			} else { // 没有进入通话，拒绝电话
				// Refusing an unanswered call sets isRefused, which DISCONNECTED turns into
				// REFUSED, and disables the button against repeat taps.
				isRefused = true;
				refuseBtn.setEnabled(false);
				handler.sendEmptyMessage(3);
			}
		} else { // 是主叫
			// The caller side always hangs up with message 4, whether or not the peer has
			// answered.
			chronometer.stop();
			endCallTriggerByMe = true;
			callStateTextView.setText(getResources().getString(R.string.hanging_up));
			EMLog.d("CallActivity", "btn_hangup_call");
			handler.sendEmptyMessage(4);
		}
		dismissFloatWindow();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key does not close the call screen; it only records the
		// current duration text.
		callDruationText = chronometer.getText().toString();
	}

	void startMonitor() {
		monitor = true;

		// Called from ACCEPTED, so a current session is expected here; a null session would throw.
		EMCallSession callSession = EMClient.getInstance().callManager().getCurrentCallSession();
		boolean record = callSession.isRecordOnServer();
		String serverRecordId = callSession.getServerRecordId();
		EMLog.e("CallActivity", "server record: " + record);
		if (record) {
			EMLog.e("CallActivity", "server record id: " + serverRecordId);
			this.serverRecordId = serverRecordId;
		}

		// The thread clears the tips text on the UI thread once, then only sleeps while monitor is
		// true.
		new Thread(new Runnable() {

			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvTips.setText("");
						setTxtSize();
						chronometer.setVisibility(View.VISIBLE);
					}
				});
				while (monitor) {
					try {
						Thread.sleep(1500);
					} catch (InterruptedException e) {
					}

				}

			}
		}, "CallMonitor").start();
	}

	void stopMonitor() {
	}

	/**
	 * 开始通话和接听按钮
	 */
	private void SendCallOrAccepted(final boolean isTT) {
		// true gives the outgoing layout (no answer button, mute and speaker shown); false gives
		// the incoming layout.
		answerBtn.setVisibility(isTT?View.GONE : View.VISIBLE);
		refuseBtn.setVisibility(View.VISIBLE);
		muteImage.setVisibility(isTT?View.VISIBLE : View.GONE);
		handsFreeImage.setVisibility(isTT?View.VISIBLE : View.GONE);

	}

	/**
	 * 开始通话和接听按钮
	 */
	private void isVideoAccept() {
			// Switches to the in-call layout after answering, the same layout
			// SendCallOrAccepted(true) gives.
			answerBtn.setVisibility(View.GONE);
			refuseBtn.setVisibility(View.VISIBLE);
			muteImage.setVisibility(View.VISIBLE);
			handsFreeImage.setVisibility(View.VISIBLE);
	}

	@Override
	public long getChronometerBase() {
		// Returns 0 when the view was never bound, for example after the early finish in onCreate.
		return chronometer == null ? 0 : chronometer.getBase();
	}

	/**
	 * While a system phone call is active, voice transfer is paused, and it is resumed when the
	 * phone goes idle. Both steps are skipped when the user has muted, so the user's mute survives
	 * the phone call.
	 */
	PhoneStateManager.PhoneStateCallback phoneStateCallback = new PhoneStateManager.PhoneStateCallback() {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch (state) {
				case TelephonyManager.CALL_STATE_OFFHOOK:
					//音视频通话中，来电话，暂停语音传输
					if (!isMuteState) {
						try {
							EMClient.getInstance().callManager().pauseVoiceTransfer();
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}
					break;
				case TelephonyManager.CALL_STATE_IDLE:  //通话结束，判断是否需要恢复
					if (!isMuteState) {
						try {
							EMClient.getInstance().callManager().resumeVoiceTransfer();
						} catch (HyphenateException e) {
							e.printStackTrace();
						}
					}

					break;
				case TelephonyManager.CALL_STATE_RINGING:

					break;
				default:
					break;
			}
		}
	};
}
