/*
 * Records microphone audio to an AMR-NB file in the app's files folder and hands its path and
 * whole-second length to a callback. The touch handler, a 200 ms ticker on the main looper and the
 * stop helpers share state: recording, recorder and voiceFile are set together in startRecording
 * and cleared together in stopRecording, which every finish or discard path goes through. The view
 * is made visible while recording and invisible after.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Press-to-talk voice recorder. The button that records passes its touch events to
 * onPressToSpeakBtnTouch: pressing starts recording, releasing finishes it, and sliding above the
 * button before releasing cancels it. Recordings shorter than a second are dropped. While
 * recording the view shows the elapsed time.
 */
public class EaseVoiceRecorderView extends LinearLayout {

    private final TextView recordingTime;
    private final TextView recordingHint;
    /**
     * Bound to the main looper so the ticker may update the text views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private MediaRecorder recorder;
    private File voiceFile;
    private long startTime;
    private boolean recording;
    /** 0 = the whole recording; in seconds otherwise, after which it finishes by itself. */
    private int maxRecordLength;
    /** The template type records until release and cannot be cancelled by sliding. */
    private boolean templateType;
    private EaseVoiceRecorderCallback callback;

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }

    /**
     * Reposts itself every 200 ms while recording; with a limit of 10 s it shows 10" and then
     * finishes, and stopRecording removes it so it does not run again.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            int seconds = elapsedSeconds();
            recordingTime.setText(seconds + "\"");
            // elapsedSeconds caps at the limit, so reaching it shows up as equality.
            if (maxRecordLength > 0 && seconds >= maxRecordLength) {
                finishRecording();
            } else {
                handler.postDelayed(this, 200);
            }
        }
    };

    public EaseVoiceRecorderView(Context context) {
        this(context, null);
    }

    public EaseVoiceRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        recordingTime = new TextView(context);
        recordingHint = new TextView(context);
        addView(recordingTime);
        addView(recordingHint);
    }

    public void setVoiceRecorderType() {
        templateType = true;
    }

    public void setMaxRecordLength(int seconds) {
        maxRecordLength = seconds;
    }

    /**
     * The callback is stored on each press, so the latest press decides where the file goes. Down,
     * move and up return true to keep receiving the gesture; any other action, such as a cancel,
     * discards the recording and returns false.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                callback = recorderCallback;
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording && !templateType) {
                    // getY is relative to the pressed view, so a negative value means the finger
                    // is above its top edge; the hint switches between the slide-up text and the
                    // release-to-cancel text.
                    recordingHint.setText(event.getY() < 0 ? "松开手指，取消发送" : "手指上滑，取消发送");
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                // The template type finishes wherever the finger is released.
                if (!templateType && event.getY() < 0) {
                    discardRecording();
                } else {
                    finishRecording();
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        // A second press while recording keeps the running recording instead of opening another
        // MediaRecorder.
        if (recording) {
            return;
        }
        File dir = new File(getContext().getFilesDir(), "voice");
        dir.mkdirs();
        // The time in the name gives each recording its own file.
        voiceFile = new File(dir, "voice_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, output format, encoder, file, then prepare
            // and start; another order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(voiceFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            ToastUtils.show("录音失败，请重试");
            return;
        }
        recording = true;
        // elapsedRealtime is monotonic, so the length is not affected by clock changes; it is
        // taken only after start succeeded.
        startTime = SystemClock.elapsedRealtime();
        recordingTime.setText("0\"");
        recordingHint.setText(templateType ? "" : "手指上滑，取消发送");
        setVisibility(View.VISIBLE);
        // post runs the first tick at once.
        handler.post(ticker);
    }

    /** Stops recording; returns the length in seconds, or -1 when nothing was recording. */
    private int stopRecording() {
        // Makes stopping happen once: with a 60 s limit the ticker finishes at 60, and the later
        // release calls finishRecording, which sees -1 and returns.
        if (!recording) {
            return -1;
        }
        recording = false;
        // Removed before stopping so the ticker cannot call finishRecording again.
        handler.removeCallbacks(ticker);
        try {
            // stop throws a RuntimeException when no valid audio was captured, as after a very
            // short press; it is caught so the recorder is still released.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        setVisibility(View.INVISIBLE);
        // Integer seconds: a release after 1.9 s gives 1.
        return elapsedSeconds();
    }

    private void finishRecording() {
        int length = stopRecording();
        if (length < 0) {
            return;
        }
        // A release after 0.8 s gives 0, so the file is deleted and a toast shown instead of
        // calling back.
        if (length < 1) {
            voiceFile.delete();
            ToastUtils.show("录音时间太短");
            return;
        }
        if (callback != null) {
            callback.onVoiceRecordComplete(voiceFile.getAbsolutePath(), length);
        }
    }

    /**
     * Deletes the file only when a recording was actually stopped; with none running it does
     * nothing.
     */
    public void discardRecording() {
        if (stopRecording() >= 0) {
            voiceFile.delete();
        }
    }

    private int elapsedSeconds() {
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // The cap keeps the reported length equal to the limit when the ticker fires late: limit
        // 30, tick at 30.15 s gives 30.
        return maxRecordLength > 0 ? Math.min(seconds, maxRecordLength) : seconds;
    }
}
