/*
 * Shows a matching screen with the signed-in user on the left, a loading image on the right, and a
 * title whose trailing dots cycle with a running chronometer. findView binds the views, reads the
 * user from the session, picks the two backgrounds and installs the tick listener. onResume starts
 * the timer only while the shared UserSessionManager.fullScreenChat flag is false, and then sets
 * that flag. onDestroy clears the flag and stops the timer. Cancel stops the timer and closes the
 * screen, and the go button starts a call only for a nonzero partnerId.
 */
package com.qw.yjlive;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.hx.MyChronometer;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.utils.ImageLoader;

/**
 * 在线匹配
 */
public class GameMatchingActivity extends BaseActivity {
    private ImageView leftBg;
    private ImageView leftAvatar;
    private TextView leftName;

    private ImageView rightBg;
    private ImageView rightAvatar;
    private TextView rightName;

    private TextView title;
    private TextView titleChange;
    private TextView loadingTips;
    private MyChronometer timer;
    private ImageButton goButton;
    private TextView cancelButton;

    private long partnerId;
    private UserDetailInfoBean userInfo;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_game_matching;
    }

    @Override
    public void findView(View rootView) {
        title = rootView.findViewById(R.id.tv_title);
        titleChange = rootView.findViewById(R.id.tv_title_change);
        timer = rootView.findViewById(R.id.tv_time);
        loadingTips = rootView.findViewById(R.id.tv_loading_tips);

        leftBg = rootView.findViewById(R.id.iv_left_bg);
        leftAvatar = rootView.findViewById(R.id.iv_left);
        leftName = rootView.findViewById(R.id.tv_left_name);


        rightBg = rootView.findViewById(R.id.iv_right_bg);
        rightAvatar = rootView.findViewById(R.id.iv_right);
        rightName = rootView.findViewById(R.id.tv_right_name);

        goButton = rootView.findViewById(R.id.ib_go_2_c);
        cancelButton = rootView.findViewById(R.id.tv_cancel);


        // The session user fills the left avatar and name below, so findView relies on the session
        // already holding user info.
        userInfo = UserSessionManager.getInstance().getUserInfo();
        setMatchBackgrounds();

        setupTimer();
        ImageLoader.getInstance().loadImageSized(leftAvatar, userInfo.getAvatar(), 78);
        leftName.setText(userInfo.getNickName());

        ImageLoader.getInstance().loadImageResSized(rightAvatar, R.drawable.icon_match_loading, 78);

        goButton.setOnClickListener(this::openChat);

        cancelButton.setOnClickListener(this::onCancelClicked);


    }

    @Override
    public void initData() {

    }

    private void onCancelClicked(View view) {
        timer.stop();
        finish();
    }

    private void openChat(View view) {
        if (partnerId != 0) {
            ChatCallManager.getInstance().startCall(this, partnerId, String.valueOf(partnerId), false, 0);
        }
    }

    private void setupTimer() {
        // The base is taken when the views are bound, so the shown time counts from then even
        // though the timer is started later in onResume.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                updatePlayingDots();

            }


        });


    }

    /**
     * 按已计时的秒数循环切换标题末尾的点
     */
    private void updatePlayingDots() {
        // Reads the chronometer text as minutes and seconds and turns it into total seconds; for
        // "01:07" that is 67, and 67 % 3 = 1 selects the one-dot title.
        int currentTime = Integer.parseInt(timer.getText().toString().split(":")[0]) * 60 + Integer.parseInt(timer.getText().toString().split(":")[1]);
        if (currentTime % 3 == 0) {
            titleChange.setText("玩中...");
        } else if (currentTime % 3 == 1) {
            titleChange.setText("玩中.");
        } else if (currentTime % 3 == 2) {
            titleChange.setText("玩中..");
        }

    }

    private void setMatchBackgrounds() {
        boolean isFemale = UserSessionManager.getInstance().isFemaleUser();
        // A female user gets the male background on the left and the female one on the right; any
        // other user gets the reverse.
        leftBg.setImageResource(isFemale ? R.drawable.icon_match_male_bg : R.drawable.icon_match_female_bg);
        rightBg.setImageResource(isFemale ? R.drawable.icon_match_female_bg : R.drawable.icon_match_male_bg);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Only a resume that finds the static flag false starts the timer; later resumes see it
        // true and skip the start until onDestroy resets it.
        if (!UserSessionManager.fullScreenChat) {
            UserSessionManager.fullScreenChat = true;
            if (timer != null) {
                timer.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UserSessionManager.fullScreenChat = false;
        if (timer != null) {
            timer.stop();
            // Clearing the field makes the null checks in onResume and here skip a destroyed
            // timer.
            timer = null;

        }
    }
}
