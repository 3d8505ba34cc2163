package com.qw.commonutilslib.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * A frame animation that tells a listener when it starts and when it stops, including when a
 * one-shot animation has shown its last frame.
 */
public class FrameAnimationDrawable extends AnimationDrawable {

    public interface FrameListener {
        void onStart();

        void onStop();
    }

    private FrameListener frameListener;
    private final Runnable finished = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public void setFrameListener(FrameListener frameListener) {
        this.frameListener = frameListener;
    }

    @Override
    public void start() {
        boolean wasRunning = isRunning();
        super.start();
        if (!wasRunning && frameListener != null) {
            frameListener.onStart();
        }
    }

    @Override
    public void stop() {
        boolean wasRunning = isRunning();
        unscheduleSelf(finished);
        super.stop();
        if (wasRunning && frameListener != null) {
            frameListener.onStop();
        }
    }

    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        // A one-shot animation ends after its last frame has been shown for its duration.
        if (isOneShot() && index == getNumberOfFrames() - 1 && isRunning()) {
            scheduleSelf(finished, SystemClock.uptimeMillis() + getDuration(index));
        }
        return changed;
    }
}
