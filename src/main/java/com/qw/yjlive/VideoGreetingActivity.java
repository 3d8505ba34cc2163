/*
 * Full-screen incoming video-invite screen for the user named in the userId extra. findView sets
 * up a muted, looping preview player, acquires a screen wake lock and starts the ring. initData
 * fills the name and media from the intent, starts the loads of the caller's chat info and video
 * price, and runs a 20-second auto-hangup countdown. Answering needs both loads to have finished,
 * while a failed load, the refuse button or the countdown reaching zero closes the screen.
 * onDestroy undoes the setup: timers, wake lock, players, ring and online status.
 */
package com.qw.yjlive;

import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qw.commonutilslib.CallRingPlayer;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VideoPriceBean;
import com.qw.commonutilslib.c.NetCallback;
import com.qw.commonutilslib.c.SilentLogger;
import com.qw.commonutilslib.widget.EmptyControlVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @discription 视频邀约弹窗
 */
public class VideoGreetingActivity extends BaseActivity implements View.OnClickListener {

    private ImageView headPic;
    private TextView anchorName;
    private TextView preTips;
    private TextView tipsText;
    private ImageButton refuseButton;
    private ImageButton answerButton;
    private EmptyControlVideo videoView;
    protected ImageView coverImage;
    private View coverBg;
    /**
     * Parsed with Long.parseLong by both loads; an empty value finishes the activity in findView
     * and in initData.
     */
    String userId;
    /**
     * chatUserInfo and videoPrice are filled by their loads, and startVideoCall does nothing until
     * both are non-null.
     */
    ChatUserInfoBean chatUserInfo;
    private VideoPriceBean videoPrice;
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Seconds elapsed since the timer started, counted on the UI thread.
     */
    private int countdown;

    private GSYVideoOptionBuilder videoBuilder;
    private String videoUrl = "";
    /**
     * Acquired without a timeout in findView and held until onDestroy releases it.
     */
    private PowerManager.WakeLock wakeLock;
    private String avatarUrl;

    @Override
    public void findView(View rootView) {
        // After this early return the views stay unbound, so initData repeats the check and
        // returns before touching any of them.
        userId = getIntent().getStringExtra("userId");
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        // Paired with setOnlineStatus("4") in onDestroy.
        UserSessionManager.getInstance().setOnlineStatus("3");
        headPic = rootView.findViewById(R.id.iv_head_pic);
        anchorName = rootView.findViewById(R.id.tv_anchor_name);
        preTips = rootView.findViewById(R.id.tv_pre_tips);
        tipsText = rootView.findViewById(R.id.tv_tips);
        refuseButton = rootView.findViewById(R.id.btn_refuse_call);
        answerButton = rootView.findViewById(R.id.btn_answer_call);
        coverImage = rootView.findViewById(R.id.iv_bg_cover);
        coverBg = rootView.findViewById(R.id.iv_bg_cover_bg);
        videoView = rootView.findViewById(R.id.video_view);
        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);

        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        // Configures the player as a passive preview: no touch controls, no auto-rotation, no
        // fullscreen animation, and caching while it plays.
        videoBuilder = new GSYVideoOptionBuilder();
        videoBuilder.setIsTouchWiget(false)
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("VideoGreetingActivity")
                .setAutoFullWithSize(false)
                .setMapHeadData(header)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .build(videoView);

        // Mutes playback through the shared player manager, so the preview plays silently while
        // the ring sounds.
        com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(true);

        videoView.setVideoAllCallBack(new SilentLogger() {
            @Override
            public void onStartPrepared(String s, Object... objects) {
                LogUtils.log("onStartPrepared");
            }

            @Override
            public void onPrepared(String url, Object... objects) {
                LogUtils.log("onPrepared");
                // The cover stays on top until 200 ms after the video is prepared, and then both
                // cover layers are hidden.
                coverImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coverImage.setVisibility(View.INVISIBLE);
                        coverBg.setVisibility(View.INVISIBLE);
                    }
                },200);
            }
        });

        videoView.setLooping(true);

        preTips.setText("正在邀请你视频通话...");
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the invite rings.
        wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "TAG");
        wakeLock.acquire();
        CallRingPlayer.getInstance().playWithSpeaker(1);
    }

    @Override
    public void initData() {
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        // Missing extras come back as null. TextUtils.isEmpty treats null as empty, so
        // playGreetingVideo falls back to the cover.
        try {
            avatarUrl = getIntent().getStringExtra("avatar");
            String nickName = getIntent().getStringExtra("nickName");
            videoUrl = getIntent().getStringExtra("video_url");
            anchorName.setText(nickName);
        } catch (Exception e) {

        }

        playGreetingVideo();
        loadChatUser();
        loadVideoPrice();

        // Shows 20 at once. The timer first fires after 1 s and then every second, and each tick
        // bumps countdown and shows 20 minus countdown. Tick 1 shows 19; tick 20 shows 0 and
        // finishes the activity.
        int defaultCount = 20;
        showCountdown(defaultCount);
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer runs on its own thread, so the view update and finish go through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdown++;
                        showCountdown(defaultCount - countdown);
                        if (countdown >= defaultCount) {
                            finish();
                        }
                    }
                });
            }
        };
        countdownTimer = new Timer();
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Loads the cover from img_url if one is given. With a video URL the preview starts unless it
     * is already playing, and the background layer hides while the cover waits for onPrepared;
     * without one, both cover layers stay visible.
     */
    private void playGreetingVideo() {
        String imgUrl = getIntent().getStringExtra("img_url");
        if (!TextUtils.isEmpty(imgUrl)) Glide.with(this).load(imgUrl).into(coverImage);
        if (!TextUtils.isEmpty(videoUrl)) {
            if (!videoView.isInPlayingState()) {
                videoView.setUp(videoUrl, true, "");
                videoView.startPlayLogic();
            }
            coverBg.setVisibility(View.INVISIBLE);
        } else {
            coverImage.setVisibility(View.VISIBLE);
            coverBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_refuse_call:
                //挂断
                finish();
                break;
            case R.id.btn_answer_call:
                startVideoCall();
                break;
            default:
                break;
        }
    }

    protected void showCountdown(int countdown) {
        tipsText.setText(MessageFormat.format("{0}s后未接将自动挂断", countdown));
    }

    private void startVideoCall() {
        // Taps before both loads return are ignored. A non-VIP user gets a dialog instead of a
        // call; otherwise the call starts with the caller's id passed both as a number and as a
        // string.
        if (chatUserInfo != null && videoPrice != null) {
            if (!UserSessionManager.getInstance().isVipLevel()) {
                DialogUtils.showVipNoRightDialog(10);
                return;
            }

            ChatCallManager.getInstance().startCall(this, chatUserInfo.getUserId(), String.valueOf(chatUserInfo.getUserId()), false, 1);
        }
    }

    private void loadChatUser() {
        // Any load error closes the invite, because answering needs this data.
        apiClient.getChatUserInfo(Long.parseLong(userId), new RetrofitApiClient.ResultCallback<NetBaseResponseBean<ChatUserInfoBean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                LogUtils.log("getChatUserInfo error: " + error);
                finish();
            }

            @Override
            public void onNext(NetBaseResponseBean<ChatUserInfoBean> chatUserInfoBeanNetBaseResponseBean) {
                chatUserInfo = chatUserInfoBeanNetBaseResponseBean.getData();
            }
        });
    }

    public void loadVideoPrice() {
        // Same pattern as loadChatUser but through the RetrofitApiClient singleton; an error also
        // closes the screen.
        RetrofitApiClient.getInstance().getVideoPrice(Long.parseLong(userId), new RetrofitApiClient.ResultCallback<NetBaseResponseBean<VideoPriceBean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                LogUtils.log("getVideoPrice error: " + error);
                finish();
            }

            @Override
            public void onNext(NetBaseResponseBean<VideoPriceBean> rowsBeanNetBaseResponseBean) {
                videoPrice = rowsBeanNetBaseResponseBean.getData();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onVideoPause();
    }

    /**
     * Resumes the muted preview and asks the client to refresh the user's details.
     */
    @Override
    protected void onResume() {
        super.onResume();
        videoView.onVideoResume();
        RetrofitApiClient.getInstance().refreshUserDetail(new NetCallback<UserDetailInfoBean>() {
            @Override
            public void onResult(NetBaseResponseBean<UserDetailInfoBean> bean) {
                if (bean.getData() != null) {
                    bean.getData().isVip();
                }
            }

            @Override
            public void onComplete(String errorMessage) {

            }
        });
    }

    /**
     * Cancelling the task and timer stops pending ticks from calling finish after destruction. The
     * wake lock is released only if findView got far enough to create it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.getInstance().setOnlineStatus("4");
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }

        if(wakeLock != null) {
            wakeLock.release();
        }

        CallRingPlayer.getInstance().stopAll();
    }

    /**
     * Back is swallowed, so the invite closes through the refuse button, the countdown or a failed
     * load rather than the back key.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_greeting;
    }
}
