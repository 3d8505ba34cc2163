/*
 * Keeps floating overlay views in a static map by tag and shows or hides each one as the app's
 * activities come and go. A Builder collects the view, size, start position, drag style, activity
 * filter and listener; build stores a Window under the tag, which sets its WindowManager
 * parameters and registers for activity lifecycle callbacks. The view is added to the
 * WindowManager on its first show, and only when overlay permission is granted. Each activity
 * resume decides show or hide through the filter, and a count of started activities tells when the
 * app has gone to the background.
 */
package com.hyphenate.easeui.widget.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Floating windows over the app (and, if allowed, over the desktop), kept by tag. Built with
 * with(context)...build(); get(tag) returns the window and destroy(tag) removes it.
 */
public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    /**
     * An entry stays until destroy is called with its tag; building again with a tag still in the
     * map throws.
     */
    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    /**
     * WIDTH and HEIGHT pick which screen side setY measures its ratio against.
     */
    public static final int WIDTH = 0;
    public static final int HEIGHT = 1;
    /** The window snaps to the nearer side edge after being dragged. */
    public static final int MOVE_SLIDE = 3;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static IFloatWindow get(String tag) {
        // A null tag stands for the default tag, in destroy as well.
        return windows.get(tag == null ? DEFAULT_TAG : tag);
    }

    public static void destroy(String tag) {
        IFloatWindow window = windows.remove(tag == null ? DEFAULT_TAG : tag);
        if (window != null) {
            // The entry is removed before dismissing, so the tag can be built again at once.
            window.dismiss();
        }
    }

    public static class Builder {
        final Context context;
        View view;
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;
        int x;
        int y;
        /**
         * Only MOVE_SLIDE attaches the drag listener; the default 0 leaves the window where it was
         * placed.
         */
        int moveType;
        int slideLeftMargin;
        int slideRightMargin;
        /**
         * Length of the slide to the edge, in milliseconds.
         */
        long duration = 300;
        TimeInterpolator interpolator;
        boolean show = true;
        /**
         * Null or empty means the window is wanted on every activity and show is ignored.
         */
        Class[] activities;
        ViewStateListener viewStateListener;
        /**
         * When false, the window hides once no activity of the app is started.
         */
        boolean desktopShow;
        String tag = DEFAULT_TAG;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        /** y as a share of the screen's width (WIDTH) or height (HEIGHT). */
        public Builder setY(int type, float ratio) {
            int screen = type == WIDTH ? context.getResources().getDisplayMetrics().widthPixels
                    : context.getResources().getDisplayMetrics().heightPixels;
            // Any type other than WIDTH uses the height: HEIGHT with 0.3 on a 2000 px tall screen
            // gives y = 600.
            this.y = (int) (screen * ratio);
            return this;
        }

        /**
         * The margins are used only by the slide to the edge.
         */
        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        /**
         * A null interpolator leaves the ValueAnimator's default in place.
         */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.duration = duration;
            this.interpolator = interpolator;
            return this;
        }

        /** show false hides the window while one of the activities is on top; true shows it only there. */
        public Builder setFilter(boolean show, Class... activities) {
            this.show = show;
            this.activities = activities;
            return this;
        }

        public Builder setViewStateListener(ViewStateListener listener) {
            this.viewStateListener = listener;
            return this;
        }

        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * build does not show the window; it appears on the next show call or on the next activity
         * resume that passes the filter.
         */
        public void build() {
            // Both checks run before anything is stored, so a failed build leaves the map
            // unchanged.
            if (windows.containsKey(tag)) {
                throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
            }
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            windows.put(tag, new Window(this));
        }
    }

    private static class Window extends IFloatWindow implements LifecycleListener, Application.ActivityLifecycleCallbacks {
        private final Builder builder;
        private final WindowManager windowManager;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        /**
         * added tracks whether the view is attached to the WindowManager and showing whether it is
         * visible; hide keeps the view attached, only dismiss detaches it.
         */
        private boolean added;
        private boolean showing;
        private int startedCount;
        /**
         * The set keeps a repeated start of one activity from being counted twice.
         */
        private final Set<Activity> startedActivities = new HashSet<>();
        /**
         * The latest slide, cancelled by a new touch or by dismiss.
         */
        private ValueAnimator animator;

        Window(Builder builder) {
            this.builder = builder;
            windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
            // From API 26 app overlays must use TYPE_APPLICATION_OVERLAY; older versions use
            // TYPE_PHONE.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            // Not focusable, so key input and touches outside the view go to the window behind.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            // START and TOP make x and y offsets from the top-left corner, which the slide
            // arithmetic relies on.
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = builder.width;
            params.height = builder.height;
            params.x = builder.x;
            params.y = builder.y;
            ((Application) builder.context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
            // Other move types attach no touch listener, so the view stays put.
            if (builder.moveType == MOVE_SLIDE) {
                builder.view.setOnTouchListener(new DragListener());
            }
        }

        @Override
        public void show() {
            if (!added) {
                // Without permission it returns before any change: showing stays false and the
                // listener is not told.
                if (!PermissionUtil.hasPermission(builder.context)) {
                    LogUtil.e("no permission to draw over other apps");
                    return;
                }
                windowManager.addView(builder.view, params);
                added = true;
            }
            // After a hide, showing again only changes visibility, since the view is still
            // attached.
            builder.view.setVisibility(View.VISIBLE);
            showing = true;
            // onShow is sent on every call, even when already showing, as on each passing resume.
            if (builder.viewStateListener != null) {
                builder.viewStateListener.onShow();
            }
        }

        @Override
        public void hide() {
            // The guard makes onHide fire only on a change from showing to hidden.
            if (!showing) {
                return;
            }
            builder.view.setVisibility(View.INVISIBLE);
            showing = false;
            if (builder.viewStateListener != null) {
                builder.viewStateListener.onHide();
            }
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        @Override
        public View getView() {
            return builder.view;
        }

        @Override
        void dismiss() {
            ((Application) builder.context.getApplicationContext()).unregisterActivityLifecycleCallbacks(this);
            // Cancelling first stops further position updates from reaching the listener after
            // dismissal.
            if (animator != null) {
                animator.cancel();
            }
            if (added) {
                windowManager.removeView(builder.view);
                added = false;
            }
            showing = false;
            if (builder.viewStateListener != null) {
                builder.viewStateListener.onDismiss();
            }
        }

        @Override
        public void onShow() {
            show();
        }

        @Override
        public void onHide() {
            hide();
        }

        @Override
        public void onBackToDesktop() {
            // With desktop showing allowed it shows and tells the listener; otherwise it hides.
            if (builder.desktopShow) {
                show();
                if (builder.viewStateListener != null) {
                    builder.viewStateListener.onBackToDesktop();
                }
            } else {
                hide();
            }
        }

        private boolean needShow(Activity activity) {
            if (builder.activities == null || builder.activities.length == 0) {
                return true;
            }
            // isInstance also matches subclasses; with setFilter(false, A.class), resuming A hides
            // the window and resuming any other activity shows it.
            for (Class c : builder.activities) {
                if (c.isInstance(activity)) {
                    return builder.show;
                }
            }
            return !builder.show;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (needShow(activity)) {
                onShow();
            } else {
                onHide();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // add returns false for a duplicate, keeping the counter in step with the set.
            if (startedActivities.add(activity)) {
                startedCount++;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivities.remove(activity)) {
                startedCount--;
            }
            // A started (1), B started (2), A stopped (1), B stopped (0) counts as going to the
            // desktop; when switching activities the new one starts before the old one stops, so
            // the count stays above zero.
            if (startedCount <= 0) {
                onBackToDesktop();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        /**
         * params is updated even before the view is added, so the position applies at the first
         * addView.
         */
        private void updatePosition(int x, int y) {
            params.x = x;
            params.y = y;
            if (added) {
                windowManager.updateViewLayout(builder.view, params);
            }
            if (builder.viewStateListener != null) {
                builder.viewStateListener.onPositionUpdate(x, y);
            }
        }

        /** Drags the window; on release it slides to the nearer side, keeping the side margins. */
        private class DragListener implements View.OnTouchListener {
            /**
             * downX and downY mark where the gesture began, for the slop test; lastX and lastY
             * hold the previous event, for the move deltas.
             */
            private float downX, downY, lastX, lastY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = lastX = event.getRawX();
                        downY = lastY = event.getRawY();
                        dragging = false;
                        // A touch stops a running slide so the finger takes over from the current
                        // spot.
                        if (animator != null) {
                            animator.cancel();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                        // Moves within the touch slop count as a tap; once past it, dragging stays
                        // true until the next press.
                        if (Math.abs(event.getRawX() - downX) > slop || Math.abs(event.getRawY() - downY) > slop) {
                            dragging = true;
                        }
                        if (dragging) {
                            // Raw screen coordinates are used because the view moves with the
                            // window; at x 100, a finger moving from 300 to 340 gives x 140.
                            updatePosition(params.x + (int) (event.getRawX() - lastX), params.y + (int) (event.getRawY() - lastY));
                        }
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            slideToEdge(v);
                        }
                        break;
                }
                // Returning false until dragging lets taps reach the view's own click handling;
                // once dragging, the events are consumed.
                return dragging;
            }

            private void slideToEdge(View v) {
                int screenWidth = v.getContext().getResources().getDisplayMetrics().widthPixels;
                int left = builder.slideLeftMargin;
                int right = screenWidth - v.getWidth() - builder.slideRightMargin;
                // Screen 1080, view 200, margins 20 and 20 give left 20 and right 860; at x 300
                // the center 400 is below 540, so it slides to 20, and at x 500 it slides to 860.
                int endX = params.x + v.getWidth() / 2 < screenWidth / 2 ? left : right;
                animator = ValueAnimator.ofInt(params.x, endX);
                animator.setDuration(builder.duration);
                if (builder.interpolator != null) {
                    animator.setInterpolator(builder.interpolator);
                }
                // Each frame moves x only; y keeps its value.
                animator.addUpdateListener(animation -> updatePosition((int) animation.getAnimatedValue(), params.y));
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (builder.viewStateListener != null) {
                            builder.viewStateListener.onMoveAnimStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (builder.viewStateListener != null) {
                            builder.viewStateListener.onMoveAnimEnd();
                        }
                    }
                });
                animator.start();
            }
        }
    }
}
