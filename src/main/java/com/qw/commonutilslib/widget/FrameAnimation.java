/*
 * Plays a frame-by-frame animation on an ImageView by cycling through the drawable resources
 * listed in a typed-array resource. obtain reconfigures one shared static instance with the array
 * id and gap. createAnimator then reads that array into a fresh int array of resource ids and
 * hands it to a new FrameAnimator, which keeps that array, so later obtain calls don't change
 * animators already made. The animator posts a self-rescheduling Runnable on a Handler; each tick
 * shows the next frame, decoding into one reused bitmap where the platform allows. stop makes the
 * next tick end the chain and call the finish listener.
 */
package com.qw.commonutilslib.widget;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.widget.ImageView;

import com.qw.commonutilslib.Utils;

import java.lang.ref.SoftReference;

/**
 * 帧动画辅助类
 */


public class FrameAnimation {

    // ===========================================================
    // SHared Instance
    // ===========================================================

    private static FrameAnimation sharedInstance;

    private int frameArrayId;

    /**
     * Every call returns the same instance, reconfigured with the latest arguments, so settings
     * from an earlier call are overwritten.
     */
    public static FrameAnimation obtain(int frameArrayId, int frameGap) {
        if (sharedInstance == null) {
            sharedInstance = new FrameAnimation();
        }
        FrameAnimation drawable = sharedInstance;
        drawable.setConfig(frameArrayId, frameGap);
        return drawable;
    }

    public void setConfig(int frameArrayId, int frameGap) {
        this.frameArrayId = frameArrayId;
        interval = frameGap;
    }

    /**
     * Stored by setConfig and passed to each new FrameAnimator; it stays 40 until setConfig runs.
     */
    public int interval = 40;

    public FrameAnimator createAnimator(ImageView imageView) {
        int[] frames = loadFrameIds(frameArrayId);
        FrameAnimator animator = new FrameAnimator(imageView, frames, interval);
        return animator;
    }

    /**
     * Reads each entry of the typed array as a resource id; an entry that is not a resource yields
     * 0. The TypedArray is recycled before returning, so it must not be used afterward.
     */
    private int[] loadFrameIds(int id) {
        Resources res = Utils.getContext().getResources();
        TypedArray ar = res.obtainTypedArray(id);
        int len = ar.length();
        int[] resIds = new int[ar.length()];
        for (int i = 0; i < len; i++) {
            resIds[i] = ar.getResourceId(i, 0);
        }
        ar.recycle();
        return resIds;
    }


    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public interface OnFinishListener {
        public void onFinish();
    }

    public class FrameAnimator {
        private boolean running;
        private boolean scheduled;
        private OnFinishListener listener;
        private Handler handler = new Handler();
        /**
         * A soft reference lets the ImageView be reclaimed; once get() returns null, the next tick
         * ends the animation and calls the finish listener.
         */
        private SoftReference<ImageView> viewRef;
        private int frameIndex;
        private int[] frames;
        private int frameDelay;


        public FrameAnimator(ImageView imageView, int[] frames, int interval) {
            this.frames = frames;
            // Starts at -1 so the first nextFrame call yields index 0.
            frameIndex = -1;
            viewRef = new SoftReference<ImageView>(imageView);
            running = false;
            scheduled = false;
            // The delay in milliseconds spreads 3500 ms over the whole sequence; for example, 35
            // frames give 100 ms per frame. frames must be non-empty, since its length is the
            // divisor and its first entry is shown at once.
            frameDelay = 3500 / frames.length;
            imageView.setImageResource(this.frames[0]);

            // From API 11 on, the first frame's bitmap fixes the size and config of one reusable
            // bitmap, and later frames decode into it through inBitmap instead of allocating each
            // tick. The cast requires the first frame to be a BitmapDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Bitmap bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
                reusableBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                decodeOptions = new BitmapFactory.Options();
                decodeOptions.inBitmap = reusableBitmap;
                decodeOptions.inMutable = true;
                decodeOptions.inSampleSize = 1;
            }
        }

        private Bitmap reusableBitmap = null;
        private BitmapFactory.Options decodeOptions;

        /**
         * Wraps around: with 4 frames the index runs 0, 1, 2, 3, 0, and so on.
         */
        private int nextFrame() {
            frameIndex += 1;
            if (frameIndex >= frames.length) {
                frameIndex = 0;
            }
            return frames[frameIndex];
        }

        /**
         * running is set before the scheduled check, so a stop followed by start before the next
         * tick keeps the existing chain alive instead of posting a second one.
         */
        public synchronized void start() {
            running = true;
            if (scheduled) {
                return;
            }

            Runnable command = new Runnable() {

                @Override
                public void run(){
                    // Ends the chain when stopped or when the view has been reclaimed; scheduled
                    // is cleared so a later start can post a new chain.
                    ImageView view = viewRef.get();
                    if (!running || view == null) {
                        scheduled = false;
                        if (listener != null) {
                            listener.onFinish();
                        }
                        return;
                    }
                    // The next tick is posted before drawing, so ticks continue while the view is
                    // hidden; a hidden view just doesn't advance its frame.
                    scheduled = true;
                    handler.postDelayed(this, frameDelay);
                    if (!view.isShown()) {
                        return;
                    }
                    int f = nextFrame();
                    // If decoding into the reused bitmap throws or returns null, the frame is set
                    // from its resource instead, and reuse is dropped for the rest of this
                    // animator's life.
                    if (reusableBitmap != null) {
                        Bitmap nextPic = null;
                        try {
                            nextPic = BitmapFactory.decodeResource(view.getResources(), f, decodeOptions);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        if (nextPic != null) {
                            view.setImageBitmap(nextPic);
                        } else {
                            view.setImageResource(f);
                            reusableBitmap.recycle();
                            reusableBitmap = null;
                        }
                    } else {
                        view.setImageResource(f);
                    }
                }
            };
            handler.post(command);
        }

        public synchronized void stop() {
            running = false;
        }

        public void setOnFinishListener(OnFinishListener listener) {
            this.listener = listener;
        }
    }
}
