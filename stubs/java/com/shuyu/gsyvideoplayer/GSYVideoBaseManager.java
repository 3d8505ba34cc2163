// Stand-in for GSYVideoPlayer (not served here; a native IJK player): the player manager. Nothing is decoded:
// prepare() reports prepared (or an error for an empty url) on the main thread, start and pause switch the playing
// state, and there is no sound to mute.
package com.shuyu.gsyvideoplayer;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private WeakReference<GSYMediaPlayerListener> listener;
    private WeakReference<GSYMediaPlayerListener> lastListener;
    private String playTag = "";
    private int playPosition = -22;
    private boolean prepared;
    private boolean playing;
    private final IPlayerManager player = this::setNeedMute;

    public void setNeedMute(boolean needMute) {
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener == null ? null : listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        return lastListener == null ? null : lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener == null ? null : new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener == null ? null : new WeakReference<>(lastListener);
    }

    @Override
    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    @Override
    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    /**
     * Here loop, speed, cache, cachePath and the headers are ignored. The library hands them to
     * its decoder and cache.
     */
    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        releaseMediaPlayer();
        mainHandler.post(() -> {
            GSYMediaPlayerListener l = listener();
            if (TextUtils.isEmpty(url)) {
                if (l != null) l.onError(-1, 0);
                return;
            }
            prepared = true;
            if (l != null) l.onPrepared();
        });
    }

    @Override
    public IPlayerManager getPlayer() {
        // Never null here. In the library it stays null until prepare makes a decoder.
        return player;
    }

    @Override
    public void start() {
        playing = prepared;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void releaseMediaPlayer() {
        mainHandler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
    }
}
