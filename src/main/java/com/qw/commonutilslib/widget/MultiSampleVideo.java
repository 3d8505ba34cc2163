/*
 * A GSYVideoPlayer-based player with no control layout, where each instance gets its own
 * VideoManager, found by a key built from play position and play tag. Manager lookup, fullscreen
 * exit and release all go through VideoManager with getKey, so the position and tag must be set
 * for players to stay apart. It loads a cover frame with Glide and reloads it in the fullscreen
 * copy. It turns off touch seeking, volume, brightness and double tap, and ignores audio focus
 * changes.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.qw.commonutilslib.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * @Describe 播放视频， 无控制布局
 */
public class MultiSampleVideo extends StandardGSYVideoPlayer {

    /**
     * Bound to the thumbImage view that comes from the empty control layout.
     */
    ImageView coverImage;
    String coverUrl;
    int placeholderRes;
    RoundRelativeLayout roundLayout;

    public MultiSampleVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public MultiSampleVideo(Context context) {
        super(context);
    }

    public MultiSampleVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        // super.init inflates the layout from getLayoutId, so the lookups below only work after
        // it.
        super.init(context);
        roundLayout = (RoundRelativeLayout) findViewById(R.id.rrl_container);
        coverImage = (ImageView) findViewById(R.id.thumbImage);
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == 0
                        || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // A no-op listener, so this player ignores audio focus changes.
        onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // The application context is set on every call, before the manager is returned.
        VideoManager.getManager(getKey()).setContext(getContext().getApplicationContext());
        VideoManager videoManager = VideoManager.getManager(getKey());
        // Only a manager that is not yet initialized gets setFullscreen(true).
        if (!videoManager.isInitialized()) {
            videoManager.setFullscreen(true);
        }
        return videoManager;
    }

    @Override
    protected boolean backFromFull(Context context) {
        return VideoManager.exitFullscreen(context, getKey());
    }

    @Override
    protected void releaseVideos() {
        VideoManager.release(getKey());
    }

    @Override
    protected int getFullId() {
        return VideoManager.FULL_ID;
    }

    @Override
    protected int getSmallId() {
        return VideoManager.SMALL_ID;
    }

    @Override
    public int getLayoutId() {
        // Sets the proxy cache manager in the library's shared CacheFactory each time the layout
        // id is requested, so it affects every player.
        com.shuyu.gsyvideoplayer.cache.CacheFactory.setCacheManager(com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.class);
        return R.layout.empty_control_video;
    }

    public void loadCover(String url, int defaultRes) {
        // Kept so startWindowFullscreen can load the same cover into the new fullscreen instance.
        coverUrl = url;
        placeholderRes = defaultRes;
        // frame takes microseconds, so 1000000 picks the video frame at 1 second. The same
        // resource serves as both placeholder and error image.
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                                .error(defaultRes)
                                .placeholder(defaultRes))
                .load(url)
                .into(coverImage);
    }

    public void setCoverImageScaleType(ImageView.ScaleType scaleType){
        coverImage.setScaleType(scaleType);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The fullscreen player is a new instance, so its cover must be loaded again from the
        // stored values.
        MultiSampleVideo multiSampleVideo = (MultiSampleVideo) super.startWindowFullscreen(context, actionBar, statusBar);
        multiSampleVideo.loadCover(coverUrl, placeholderRes);
        return multiSampleVideo;
    }


    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        MultiSampleVideo multiSampleVideo = (MultiSampleVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The small window hides its start button and drops the reference to it.
        multiSampleVideo.mStartButton.setVisibility(GONE);
        multiSampleVideo.mStartButton = null;
        return multiSampleVideo;
    }

    /***
     * 自定义播放ID
     */
    public String getKey() {
        // Only logs when position or tag look unset; the key is still built and returned.
        if (mPlayPosition == -22) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(this.getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }

        // Example: position 3 and tag "feed" give "MultiSampleVideo3feed", so players that differ
        // in either value get different managers.
        return "MultiSampleVideo" + mPlayPosition + mPlayTag;
    }

    /**
     * 重写触摸回调，在上下左右滑动时不操作播放窗口的声音或场景等。
     */
    @Override
    protected void touchSurfaceMoveFullLogic(float deltaX, float deltaY) {
        // The base logic runs first, then all three flags are cleared, so a drag never seeks or
        // changes volume or brightness.
        super.touchSurfaceMoveFullLogic(deltaX, deltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    @Override
    protected void touchDoubleUp() {
        //双击不做处理
    }


    /**
     * 设置边框圆角半径
     *
     * @param px 半径px
     */
    public void setRoundCorner(float px) {
        // The rounded container is found in init, so this needs the layout to contain
        // rrl_container.
        roundLayout.setRectAdius(px);
    }
}
