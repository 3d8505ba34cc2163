/*
 * Video player view built on GSYVideoPlayer's standard player. It shows a Glide-loaded cover image
 * until the video surface has content, and it hides the bottom bar and start button during
 * playback unless the user has touched the controls. The cover layout is hidden only by the two
 * surface callbacks, because setViewShowState refuses any non-visible state for it. userTouching
 * is set by a UI toggle tap or a seek drag and cleared when the UI returns to normal. Full-screen
 * copies reload the same cover and inherit the full-screen animation flag, and leaving full screen
 * can wait for the orientation reset before restoring the normal layout.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.qw.commonutilslib.R;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 继承使用
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    ImageView thumbImage;
    /**
     * True after the user taps to toggle the UI or starts dragging the seek bar; it stops the
     * automatic hiding in the playing states until changeUiToNormal resets it.
     */
    protected boolean userTouching;
    /**
     * Remembered by loadCover, together with coverResId, so startWindowFullscreen can load the
     * same cover into the new full-screen instance.
     */
    String coverUrl;
    int coverResId;

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }


    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        thumbImage = findViewById(R.id.thumbImage);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // State -1, the normal state and the error state all show the cover layout at init.
        if(mThumbImageViewLayout!=null&&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)){
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        ImageView startImg = findViewById(R.id.start);
        startImg.setImageResource(R.drawable.icon_play_video);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    /**
     * Uses the application context so the Glide request isn't tied to the hosting Activity's
     * lifecycle; resId serves both as the placeholder while loading and as the image on failure.
     */
    public void loadCover(String url, int resId) {
        coverUrl = url;
        coverResId = resId;
        Context applicationContext = getContext().getApplicationContext();
        Glide.with(applicationContext)
                .load(url)
                .error(resId)
                .placeholder(resId)
                .into(thumbImage);
    }

    /**
     * 设置封面显示类型
     */
    public void setCoverImageScaleType(ImageView.ScaleType scaleType){
        thumbImage.setScaleType(scaleType);
    }


    @Override
    protected void updateStartImage() {
        // Checks the type before casting, so after showSmallVideo has set mStartButton to null,
        // instanceof is false and nothing happens. Playing shows the pause selector; every other
        // state shows the play icon.
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_click_pause_selector);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.icon_play_video);
            } else {
                imageView.setImageResource(R.drawable.icon_play_video);
            }
        }
    }

    /**
     * 全屏的播放界面
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context activityContext, boolean actionBar, boolean statusBar) {
            // The full-screen player is a separate instance, so the cover must be loaded again
            // from the saved url and resource id.
            GSYBaseVideoPlayer player = super.startWindowFullscreen(activityContext, actionBar, statusBar);
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) player;
            sampleCoverVideo.loadCover(coverUrl, coverResId);
            return player;
    }

    /**
     * 小窗口播放
     * @param actionBar 是否有actionBar
     * @param statusBar 是否有statusBar
     */
    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
            // The small window gets no start button: it is hidden and the field set to null, which
            // updateStartImage handles through its instanceof check.
            SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
            sampleCoverVideo.mStartButton.setVisibility(GONE);
            sampleCoverVideo.mStartButton = null;
            return sampleCoverVideo;
    }

    /**
     * 复制全屏动画设置
     */
    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Copies the full-screen animation flag in addition to what the base class clones, so the
        // full-screen copy makes the same choice about the exit delay.
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        st.mShowFullAnimation = sf.mShowFullAnimation;
    }

    /**
     * 退出全屏
     */
    @Override
    protected void clearFullscreenLayout() {
        // Ignored while the full-screen animation is still running.
        if (!mFullAnimEnd) {
            return;
        }

        mIfCurrentIsFullscreen = false;
        int delay = 0;
        // backToProtVideo returns how long to wait for the orientation to come back; the utility
        // is then disabled, its listener released and the reference dropped, so later calls skip
        // this block.
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }

        //不显示全屏动画时不延迟
        if (!mShowFullAnimation) {
            delay = 0;
        }

        // Looks up the full-screen player by its id in the Activity's content view and clears its
        // full-screen flag before the layout is restored; the cast requires that view to be this
        // class.
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            ((SampleCoverVideo) oldF).mIfCurrentIsFullscreen = false;
        }
        // With delay 0 the normal layout is restored at once; otherwise it is restored after the
        // delay in milliseconds, posted on this view.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }


    /******************* 画面可用后隐藏封面 *******************/

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // A surface update means a frame has been drawn, so the cover can go. setVisibility is
        // called directly because setViewShowState would refuse to hide it.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Blocks every base-class attempt to hide the cover layout; only requests to show it pass
        // through.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // For render types other than TEXTURE, the cover is hidden as soon as the surface exists;
        // with TEXTURE it waits for onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }


    @Override
    protected void onClickUiToggle() {
        // In locked full screen a tap only shows the lock button and does not count as user
        // interaction.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        userTouching = true;
        super.onClickUiToggle();
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        userTouching = false;
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        Debuger.printfLog("Sample changeUiToPreparingShow");
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        Debuger.printfLog("Sample changeUiToPlayingBufferingShow");
        //用户未操作时隐藏底部栏和开始按钮
        if (!userTouching) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }
    }

    @Override
    protected void changeUiToPlayingShow() {

        super.changeUiToPlayingShow();
        Debuger.printfLog("Sample changeUiToPlayingShow");
        //用户未操作时隐藏底部栏和开始按钮
        if (!userTouching) {
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mStartButton, INVISIBLE);
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the seek bar counts as interaction, so the controls stay visible during
        // playback.
        userTouching = true;
        super.onStartTrackingTouch(seekBar);
    }

    @Override
    public void startAfterPrepared() {
        super.startAfterPrepared();
        Debuger.printfLog("Sample startAfterPrepared");
        // Right after playback starts, the bottom bar and start button are hidden regardless of
        // userTouching, leaving only the thin bottom progress bar.
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mBottomProgressBar, VISIBLE);
    }
}
