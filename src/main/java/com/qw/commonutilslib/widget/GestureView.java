/*
 * Turns the raw touches on this view into gesture events through a GestureDetector and forwards
 * each one to the callback set by setOnGestureListener. With no callback the touches are still
 * consumed and nothing is reported.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer over a video that reports taps, double taps, long presses, scrolls and
 * flings.
 */
public class GestureView extends View {

    /** Each callback is optional. */
    public interface GestureCallback {
        default void onDown() {
        }

        default void onSingleTap() {
        }

        default void onDoubleTap() {
        }

        default void onLongPress() {
        }

        /** Distance moved since the last call, in pixels. */
        default void onScroll(float dx, float dy) {
        }

        default void onFling(float velocityX, float velocityY) {
        }
    }

    private GestureCallback callback;
    private final GestureDetector detector;

    public GestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event is what makes onTouchEvent report the touch as
                // handled, so the rest of the gesture keeps arriving at this view.
                if (callback != null) callback.onDown();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) callback.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (callback != null) callback.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callback != null) callback.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (callback != null) callback.onScroll(distanceX, distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (callback != null) callback.onFling(velocityX, velocityY);
                return true;
            }
        });
    }

    public void setOnGestureListener(GestureCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
