/*
 * Activity that plays one video from a url passed in the launching Intent, with a cover image
 * shown before playback. It sets up a SampleCoverVideo, starts playback at once and passes pause
 * and resume on to the player. When destroyed it releases every GSY player and the orientation
 * listener. Back first leaves landscape mode before closing the activity.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.qw.commonutilslib.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

public class VideoPreviewActivity extends AppCompatActivity {

    SampleCoverVideo player;
    OrientationUtils orientationUtils;
    private String videoUrl;
    private String coverUrl;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called with a non-Activity context such as the
     * application context; onCreate reads the two extras back under the same keys.
     */
    public static void start(Context context, String videoUrl, String coverUrl) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("coverUrl", coverUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);

        videoUrl = getIntent().getStringExtra("videoUrl");
        coverUrl = getIntent().getStringExtra("coverUrl");


        initPlayer();
    }

    private void initPlayer() {
        player = findViewById(R.id.video_player);
        player.setUp(videoUrl, true, "");
        player.loadCover(coverUrl, 0);
        player.getTitleTextView().setVisibility(View.VISIBLE);
        player.getBackButton().setVisibility(View.VISIBLE);
        player.getFullscreenButton().setVisibility(View.GONE);
        // The cast requires the layout's start button to be an ImageView.
        ImageView startImg = (ImageView) player.getStartButton();
        startImg.setImageResource(R.drawable.icon_play_video);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, player);
        //开启触摸手势
        player.setIsTouchWiget(true);
        player.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        // Playback begins as soon as the activity is created, with no tap needed.
        player.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes with the activity, so playback stops while the activity is in the
        // background.
        player.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        player.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player held by GSYVideoManager, not only this one.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    @Override
    public void onBackPressed() {

        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Clicking the full-screen button switches back out of landscape; this press of back
            // is used up without finishing the activity.
            player.getFullscreenButton().performClick();
            return;
        }
        //移除回调
        player.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
