// Stand-in for GSYVideoPlayer (not served here; a native IJK player): the player view. A real FrameLayout that
// inflates the subclass's getLayoutId() and finds the library's view ids (start, thumb, surface_container,
// layout_top, layout_bottom, bottom_progressbar, loading, lock_screen, title, back, fullscreen, progress) by name
// in it. States, control visibility and window fullscreen work as in the library. Nothing is decoded (see
// GSYVideoBaseManager): no picture surface is made, there is no position, and no drag on the picture seeks or
// changes volume or brightness. Of the VideoAllCallBack calls, those of preparing, a tap on the picture and
// fullscreen are made.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener, View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    protected int mPlayPosition = -22;
    protected String mPlayTag = "";
    protected String mUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mLockCurScreen;
    protected boolean mNeedLockFull;
    protected boolean mShowFullAnimation = true;
    protected boolean mFullAnimEnd = true;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mPauseBeforePrepared;
    protected VideoAllCallBack mVideoAllCallBack;
    protected OrientationUtils mOrientationUtils;
    protected AudioManager mAudioManager;
    protected View mStartButton;
    protected View mLoadingProgressBar;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ProgressBar mBottomProgressBar;
    protected TextView mTitleTextView;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected ImageView mLockScreen;

    protected AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            post(this::releaseVideos);
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            onVideoPause();
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    public abstract GSYVideoViewBridge getGSYVideoManager();

    protected abstract boolean backFromFull(Context context);

    protected abstract void releaseVideos();

    protected abstract int getFullId();

    protected abstract int getSmallId();

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mStartButton = find("start");
        mThumbImageViewLayout = find("thumb");
        mTextureViewContainer = find("surface_container");
        mTopContainer = find("layout_top");
        mBottomContainer = find("layout_bottom");
        mBottomProgressBar = find("bottom_progressbar");
        mLoadingProgressBar = find("loading");
        // The lock button gets no click listener here, so it never locks anything and
        // mNeedLockFull has no effect; the library uses it to lock and unlock touches in
        // fullscreen.
        mLockScreen = find("lock_screen");
        mTitleTextView = find("title");
        mBackButton = find("back");
        mFullscreenButton = find("fullscreen");
        SeekBar progressBar = find("progress");
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (progressBar != null) progressBar.setOnSeekBarChangeListener(this);
        if (mTextureViewContainer != null) {
            GestureDetector doubleTap = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    touchDoubleUp();
                    return true;
                }
            });
            mTextureViewContainer.setOnClickListener(this);
            mTextureViewContainer.setOnTouchListener((v, event) -> {
                doubleTap.onTouchEvent(event);
                return false;
            });
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        if (mapHeadData != null) {
            mMapHeadData.clear();
            mMapHeadData.putAll(mapHeadData);
        }
        mCache = cacheWithPlay;
        mUrl = url;
        mTitle = title;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Starts preparing the url given to setUp. */
    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() != null) manager.listener().onCompletion();
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // Here the speed is always 1 and the cache path is null. The library passes the player's
        // set speed and the cachePath that setUp was given, which setUp here drops.
        manager.prepare(mUrl, mMapHeadData, mLooping, 1f, mCache, null);
        setStateAndUi(CURRENT_STATE_PREPAREING);
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        if (listening()) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        startAfterPrepared();
    }

    public void startAfterPrepared() {
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mPauseBeforePrepared) {
            onVideoPause();
            mPauseBeforePrepared = false;
        }
    }

    /** The library calls this when the picture's surface exists; no surface is made here. */
    public void onSurfaceAvailable(Surface surface) {
    }

    /** The library calls this when a frame was drawn; none is drawn here. */
    public void onSurfaceUpdated(Surface surface) {
    }

    @Override
    public void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    @Override
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    @Override
    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) mPauseBeforePrepared = true;
        if (getGSYVideoManager().isPlaying()) {
            setStateAndUi(CURRENT_STATE_PAUSE);
            getGSYVideoManager().pause();
        }
    }

    @Override
    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        // seek is ignored here. The library seeks back to the position saved at pause when seek is
        // true and that position is past the start.
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    private boolean listening() {
        return mVideoAllCallBack != null && isCurrentMediaListener();
    }

    /** The start button (and a double tap): prepares, pauses or resumes. */
    protected void clickStartIcon() {
        // Here no wifi prompt comes before preparing, and onClickStartIcon, onClickStop and
        // onClickResume are never called. The library asks before it plays a network url without
        // wifi, and it reports each of these taps.
        if (TextUtils.isEmpty(mUrl)) return;
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            prepareVideo();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mTextureViewContainer) {
            if (listening() && mIfCurrentIsFullscreen) mVideoAllCallBack.onClickBlankFullscreen(mUrl, mTitle, this);
            else if (listening()) mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
            // Here every tap toggles the controls, so both taps of a double tap also show or hide
            // them. The library toggles them only on a tap its gesture detector confirms as
            // single.
            onClickUiToggle();
        }
    }

    /** The library decides here what a drag on the picture changes; no drag seeks or changes anything here. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
    }

    /** A double tap starts, pauses or resumes, like the start button. */
    protected void touchDoubleUp() {
        clickStartIcon();
    }

    /**
     * Here dragging the progress bar seeks nothing. The library seeks to the released position
     * when the drag ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_NORMAL) changeUiToNormal();
        else if (state == CURRENT_STATE_PREPAREING) changeUiToPreparingShow();
        else if (state == CURRENT_STATE_PLAYING) changeUiToPlayingShow();
        else if (state == CURRENT_STATE_PAUSE) changeUiToPauseShow();
        else if (state == CURRENT_STATE_ERROR) changeUiToError();
    }

    private void showUi(int top, int bottom, int start, int loading, int thumb, int bottomProgress) {
        setViewShowState(mTopContainer, top);
        setViewShowState(mBottomContainer, bottom);
        setViewShowState(mStartButton, start);
        setViewShowState(mLoadingProgressBar, loading);
        setViewShowState(mThumbImageViewLayout, thumb);
        setViewShowState(mBottomProgressBar, bottomProgress);
        updateStartImage();
    }

    protected void changeUiToNormal() {
        showUi(VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
    }

    protected void changeUiToPreparingShow() {
        showUi(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPlayingShow() {
        showUi(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToPauseShow() {
        showUi(VISIBLE, VISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    /** The library's buffering look; nothing streams here, so no state leads to it. */
    protected void changeUiToPlayingBufferingShow() {
        showUi(VISIBLE, VISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
    }

    protected void changeUiToError() {
        showUi(INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
    }

    /** A tap on the picture shows the controls, or hides them while preparing, playing or paused. */
    protected void onClickUiToggle() {
        // Here the controls stay as they are until the next tap. The library also hides them on a
        // timer while playing.
        boolean shown = mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE;
        if (!shown) {
            setStateAndUi(mCurrentState);
        } else if (mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
            showUi(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, mCurrentState == CURRENT_STATE_PREPAREING ? INVISIBLE : VISIBLE);
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    /** The library's own start icons are not part of this stand-in; players set theirs here. */
    protected void updateStartImage() {
    }

    /** Shows a copy of this player over the whole activity; this player hands the playback to it. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Here actionBar and statusBar are ignored and mShowFullAnimation is not used, so the copy
        // appears at once with the bars unchanged. The library hides the bars the flags name and
        // can animate the change.
        GSYBaseVideoPlayer full = addCopy(getFullId(), newCopy(context, true),
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        full.setBackgroundColor(Color.BLACK);
        if (full.mBackButton != null) full.mBackButton.setOnClickListener(v -> clearFullscreenLayout());
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Shows a copy of this player of the given size in the activity's bottom corner. */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        // Here actionBar and statusBar are ignored, the small copy cannot be dragged, and
        // onEnterSmallWidget is not called. The library does all three.
        return addCopy(getSmallId(), newCopy(getContext(), null),
                new FrameLayout.LayoutParams(size.x, size.y, Gravity.BOTTOM | Gravity.END));
    }

    private GSYBaseVideoPlayer newCopy(Context context, Boolean fullFlag) {
        try {
            return fullFlag == null ? getClass().getConstructor(Context.class).newInstance(context)
                    : getClass().getConstructor(Context.class, Boolean.class).newInstance(context, fullFlag);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the copy in the activity's content view under the id and hands it this player's state and playback. */
    private GSYBaseVideoPlayer addCopy(int id, GSYBaseVideoPlayer copy, FrameLayout.LayoutParams params) {
        ViewGroup vp = contentView();
        View old = vp.findViewById(id);
        if (old != null) vp.removeView(old);
        copy.setId(id);
        vp.addView(copy, params);
        cloneParams(this, copy);
        getGSYVideoManager().setLastListener(this);
        getGSYVideoManager().setListener(copy);
        return copy;
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mPauseBeforePrepared = from.mPauseBeforePrepared;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mLooping = from.mLooping;
        to.setUp(from.mUrl, from.mCache, null, from.mMapHeadData, from.mTitle);
        to.setStateAndUi(from.mCurrentState);
    }

    /** Leaves window fullscreen; the screen is not turned here, so at once. */
    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        View oldF = contentView().findViewById(getFullId());
        if (oldF != null) ((GSYBaseVideoPlayer) oldF).mIfCurrentIsFullscreen = false;
        backToNormal();
    }

    /** Removes the fullscreen copy and takes its state and the playback back. */
    protected void backToNormal() {
        ViewGroup vp = contentView();
        View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            vp.removeView(oldF);
            cloneParams((GSYBaseVideoPlayer) oldF, this);
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setListener(manager.lastListener());
        manager.setLastListener(null);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        mIfCurrentIsFullscreen = false;
    }

    private ViewGroup contentView() {
        return CommonUtil.scanForActivity(getContext()).findViewById(Window.ID_ANDROID_CONTENT);
    }

    /** The fullscreen copy while there is one, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        // Here a small copy is never returned. The library returns it when there is no fullscreen
        // copy.
        View full = contentView().findViewById(getFullId());
        return full != null ? (GSYBaseVideoPlayer) full : this;
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public boolean isInPlayingState() {
        return mCurrentState > CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR;
    }

    /** Nothing is decoded here, so the play position stays at the start. */
    public int getCurrentPositionWhenPlaying() {
        return 0;
    }

    public int getCurrentState() { return mCurrentState; }
    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }
    public View getStartButton() { return mStartButton; }
    public TextView getTitleTextView() { return mTitleTextView; }
    public ImageView getBackButton() { return mBackButton; }
    public ImageView getFullscreenButton() { return mFullscreenButton; }
    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) { mVideoAllCallBack = videoAllCallBack; }
    public void setLooping(boolean looping) { mLooping = looping; }
    /** Whether drags on the picture act outside fullscreen; no drag acts here. */
    public void setIsTouchWiget(boolean isTouchWiget) { }
    public void setPlayTag(String playTag) { mPlayTag = playTag; }
    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }
    public void setNeedLockFull(boolean needLockFull) { mNeedLockFull = needLockFull; }
    public void setShowFullAnimation(boolean showFullAnimation) { mShowFullAnimation = showFullAnimation; }
}
