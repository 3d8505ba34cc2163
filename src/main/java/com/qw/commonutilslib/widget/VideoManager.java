package com.qw.commonutilslib.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * One player manager per key, so several list players (MultiSampleVideo) can each keep their
 * own playback instead of sharing the single GSYVideoManager.
 */
public class VideoManager extends GSYVideoBaseManager {

    public static final int SMALL_ID = View.generateViewId();
    public static final int FULL_ID = View.generateViewId();

    private static final Map<String, VideoManager> MANAGERS = new HashMap<>();

    private boolean initialized;
    private boolean fullscreen;
    private Context context;

    public static synchronized VideoManager getManager(String key) {
        VideoManager manager = MANAGERS.get(key);
        if (manager == null) {
            manager = new VideoManager();
            MANAGERS.put(key, manager);
        }
        return manager;
    }

    /** Pauses every player, e.g. when its page goes to the background. */
    public static synchronized void pauseAll() {
        for (VideoManager manager : MANAGERS.values()) {
            if (manager.listener() != null) {
                manager.listener().onVideoPause();
            }
        }
    }

    public static synchronized void resumeAll() {
        for (VideoManager manager : MANAGERS.values()) {
            if (manager.listener() != null) {
                manager.listener().onVideoResume();
            }
        }
    }

    /** Stops the key's player and forgets its manager. */
    public static synchronized void release(String key) {
        VideoManager manager = MANAGERS.remove(key);
        if (manager != null) {
            if (manager.listener() != null) {
                manager.listener().onCompletion();
            }
            manager.releaseMediaPlayer();
        }
    }

    /**
     * Leaves fullscreen when the key's player may go fullscreen and one is shown in the
     * context's activity; false when there is none.
     */
    public static synchronized boolean exitFullscreen(Context context, String key) {
        VideoManager manager = MANAGERS.get(key);
        Activity activity = CommonUtil.scanForActivity(context);
        if (manager == null || !manager.fullscreen || activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (content.findViewById(FULL_ID) == null) {
            return false;
        }
        if (manager.lastListener() != null) {
            manager.lastListener().onBackFullscreen();
        }
        return true;
    }

    /** True once the manager has prepared a video. */
    public boolean isInitialized() {
        return initialized;
    }

    /** Whether the player may go fullscreen (and exitFullscreen leave it). */
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        initialized = true;
        super.prepare(url, mapHeadData, loop, speed, cache, cachePath);
    }
}
