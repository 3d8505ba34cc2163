/*
 * A process-wide player for short audio clips that reuses one MediaPlayer. play acts as a toggle.
 * Calling it again for the clip that is sounding stops it. A different clip stops the current one,
 * then resets the player, loads the new URL and prepares it asynchronously, starting it once it is
 * prepared. Audio focus is requested on each play and abandoned in stop. The listener passed to
 * play hears onCompletion on stop, on natural end, on a playback error or on a setup exception.
 * currentUrl is cleared in each case, so the toggle only matches a clip that is still playing.
 */
package com.qw.commonutilslib.utils.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VoiceMediaPlayerManager {
    private MediaPlayer mediaPlayer;
    /**
     * An empty string means no clip; play compares it with the requested URL.
     */
    private String currentUrl = "";
    /**
     * Called by stop; each play call replaces it, after stopping the previous clip.
     */
    private MediaPlayer.OnCompletionListener completionListener;
    /**
     * Called right after start once a clip is prepared; it stays set across play calls until
     * replaced.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private static VoiceMediaPlayerManager instance;
    private Context context;

    private VoiceMediaPlayerManager() {

    }
    /**
     * Only reachable through getInstance; the player is created here, so stop can assume one
     * exists.
     */
    private VoiceMediaPlayerManager(Context context){
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        initMediaPlayer();

    }


    public void setCompletionListener(MediaPlayer.OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public void setPreparedListener(MediaPlayer.OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    /**
     * Stores the application context whatever context is passed, so the singleton does not keep a
     * caller's Activity alive.
     */
    public static VoiceMediaPlayerManager getInstance(Context context){
        if (instance == null) {
            synchronized (VoiceMediaPlayerManager.class) {
                if (instance == null) {
                    instance = new VoiceMediaPlayerManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * voiceInfo and its URL must be non-null. For example, with clip A playing, play(A) stops it
     * and returns, and A's listener hears onCompletion; play(B) first reports completion to A's
     * listener, then loads B.
     */
    public void play(VoiceInfo voiceInfo, MediaPlayer.OnCompletionListener completionListener) {
        if(mediaPlayer == null){
            initMediaPlayer();
        }
        // Only a started clip counts: while a clip is still preparing, isPlaying is false, so a
        // repeat call reloads it instead of stopping it.
        if (mediaPlayer.isPlaying()) {
            if (voiceInfo.getUrl().equals(currentUrl)) {
               stop();
                return;
            } else {
               stop();
            }
        }
        setAudioFocus(true);
        currentUrl = voiceInfo.getUrl();
        this.completionListener = completionListener;
        try {
            // Returns the player to the idle state, where setDataSource is allowed, whatever state
            // the previous clip left it in.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(voiceInfo.getUrl());
            // A natural end goes through stop, so focus is released and the listener is told once.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.i("VoiceMediaPlayerManage", "onCompletion: mediaPlayer");
                    currentUrl = "";
                   stop();
                }
            });
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i("VoiceMediaPlayerManage", "onPrepared: mediaPlayer.start()");
                    // Playback starts only from here, after the asynchronous prepare has finished.
                    mediaPlayer.start();
                    if (preparedListener != null) {
                        preparedListener.onPrepared(mp);
                    }
                }
            });
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int i1) {
                    Log.e("VoiceMediaPlayerManage", "onError:PLMediaPlayer OnErrorListener,what=" + what);

                    currentUrl = "";
                    //异常情况处理完毕，可以callback出去了。
                    if (VoiceMediaPlayerManager.this.completionListener != null) {
                        VoiceMediaPlayerManager.this.completionListener.onCompletion(mediaPlayer);
                    }
                    // Cleared so a later stop does not report this clip again.
                    VoiceMediaPlayerManager.this.completionListener = null;
                    // Returning true marks the error as handled, so MediaPlayer does not also fire
                    // the completion listener set above.
                    return true;
                }
            });

        } catch (Exception e) {
            // setDataSource or prepareAsync failed; the listener gets the player in whatever state
            // the failure left it.
            Log.e("VoiceMediaPlayerManage", "play: MediaPlayer Exception");
            e.printStackTrace();
            currentUrl = "";
            if (this.completionListener != null) {
                this.completionListener.onCompletion(mediaPlayer);
            }
            this.completionListener = null;
        }
    }
    /**
     * Reports to the current listener every time, even when nothing was playing.
     */
    public void stop(){
        currentUrl = "";
        mediaPlayer.stop();
        mediaPlayer.reset();
        setAudioFocus(false);
        if (completionListener != null) {
            completionListener.onCompletion(mediaPlayer);
        }else {
            Log.d("VoiceMediaPlayerManage", "stop: onCompletionListener is null");
        }
    }



    private AudioManager audioManager;
    /**
     * Only logs focus changes; playback is neither paused nor resumed on focus loss.
     */
    private final AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.d("VoiceMediaPlayerManage", "onAudioFocusChange focusChange = " + focusChange);
        }
    };

    public boolean muted = false;

    /**
     * true requests transient focus on the music stream for the clip; false abandons it. The
     * result is only logged.
     */
    public void setAudioFocus(boolean bMute) {
        if (context == null) {
            return;
        }
        AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result;
        if (bMute) {
            // 静音，请求音频焦点
            result = localAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            // 取消静音，放弃音频焦点
            result = localAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
        Log.i("VoiceMediaPlayerManage", "pauseMusic bMute=" + bMute + " result=" + (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED));
    }
    /**
     * 创建mediaPlayer对象
     *
     */
    public void initMediaPlayer() {
        // Locked on the manager so two threads cannot both replace the player at once.
        synchronized (this) {
            mediaPlayer = createMediaPlayer(context);
        }
    }

    /**
     * From KitKat on, builds the framework's hidden SubtitleController through reflection, with
     * null time provider and listener. It then sets its mHandler field and attaches it with the
     * hidden setSubtitleAnchor. Any failure there is logged, and the plain player is still
     * configured and returned.
     */
    private MediaPlayer createMediaPlayer( final Context mContext) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return mediaPlayer;
        }
        try {
            Class<?> cMediaTimeProvider = Class
                    .forName("android.media.MediaTimeProvider");
            Class<?> cSubtitleController = Class
                    .forName("android.media.SubtitleController");
            Class<?> iSubtitleControllerAnchor = Class
                    .forName("android.media.SubtitleController$Anchor");
            Class<?> iSubtitleControllerListener = Class
                    .forName("android.media.SubtitleController$Listener");

            Constructor<?> constructor = cSubtitleController
                    .getConstructor(new Class[] { Context.class,
                            cMediaTimeProvider, iSubtitleControllerListener });

            Object subtitleInstance = constructor.newInstance(mContext, null,
                    null);

            Field f = cSubtitleController.getDeclaredField("mHandler");

            f.setAccessible(true);
            try {
                // new Handler() binds to the calling thread's looper; without one it throws, and
                // the outer catch logs it.
                f.set(subtitleInstance, new Handler());
            } catch (IllegalAccessException e) {
                // This early return skips the audio attribute setup below.
                return mediaPlayer;
            } finally {
                f.setAccessible(false);
            }

            Method setsubtitleanchor = mediaPlayer.getClass().getMethod(
                    "setSubtitleAnchor", cSubtitleController,
                    iSubtitleControllerAnchor);

            setsubtitleanchor.invoke(mediaPlayer, subtitleInstance, null);
        } catch (Exception e) {
            Log.d("VoiceMediaPlayerManage", "getMediaPlayer crash ,exception = " + e);
        }

        // Both branches route the player's output as media/music playback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mediaPlayer.setAudioAttributes(
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build());
        } else {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }

        return mediaPlayer;
    }
}
