/*
 * Plays a looping ring tone from a raw resource on the ring stream, but only when the ringer is in
 * normal mode, and starts a repeating vibration in every mode. The mediaPlayer and vibrator fields
 * hold the current ring, and stop releases both, so play, stop and the speaker calls all act on
 * that one shared pair. getInstance hands out a lazily built holder instance, but the public
 * constructor still allows other instances.
 */
package com.qw.commonutilslib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;

import java.io.IOException;

public class CallRingPlayer {
    /**
     * Set from the holder on each getInstance call; the holder's static initializer runs only
     * once, on first access.
     */
    private static CallRingPlayer instance;
    /**
     * Null whenever no ring is loaded: stop clears it, and a failed load sets it back to null.
     */
    protected MediaPlayer mediaPlayer;
    protected Vibrator vibrator;

    private static class InstanceHolder {
        /**
         * 获取默认音乐player
         */
        public static final CallRingPlayer INSTANCE = new CallRingPlayer();
    }

    public static CallRingPlayer getInstance() {
        instance = CallRingPlayer.InstanceHolder.INSTANCE;
        return instance;
    }

    public CallRingPlayer() {
    }

    public void play(int ringType) {
        // A ring still going is stopped first, so only one player is ever held.
        stop();
        int resId = getRingResId(ringType);
        AudioManager audioManager = (AudioManager) Utils.getApp().getSystemService(Context.AUDIO_SERVICE);
        assert audioManager != null;
        // In silent or vibrate mode no player is created, so only the vibration below runs.
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                mediaPlayer = new MediaPlayer();
                AssetFileDescriptor fileDescriptor = Utils.getApp().getResources().openRawResourceFd(resId);
                try {
                    mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                    fileDescriptor.close();
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        mediaPlayer.setLooping(true);
                    }
                } catch (IOException e) {
                    // A player that could not load is dropped so that stop never touches it.
                    mediaPlayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on durations in milliseconds: wait 0, buzz 1000,
        // pause 1000. Repeat index 0 loops back to the start, giving one second on and one second
        // off until cancel is called.
        long pattern[] = {0, 1000, 1000};
        vibrator.vibrate(pattern,0);
    }

    /**
     * Type 0 selects call_ring; 1 and every other value select vg_call_ring.
     */
    private int getRingResId(int ringType) {
        if (ringType == 0) {
            return R.raw.call_ring;
        } else if (ringType == 1) {
            return R.raw.vg_call_ring;
        }
        return R.raw.vg_call_ring;
    }

    /**
     * true为扬声器播放，false为听筒播放
     */
    public void setSpeakerphone(boolean on) {
        // Switching the stream type and calling start again reroutes the held player. When no
        // player is held, the exception is caught and only printed.
        try {
            if (on) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void stop() {
        // Only a playing player is stopped and released, but the field is cleared in every case.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = null;

        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Starts the ring, then sets the ring stream again on the new player.
     */
    public void playWithSpeaker(int ringType) {
        play(ringType);
        setSpeakerphone(true);
    }

    /**
     * Stops ring and vibration, then asks for earpiece routing.
     */
    public void stopAll() {
        stop();
        setSpeakerphone(false);
    }
}
