/*
 * Shows a small draggable overlay window for an ongoing voice or video call and keeps its contents
 * in step with the call. A client binds with an EXTRA_CALL_TAG extra. onBind stores that tag,
 * creates the shared state listener, registers for app foreground and background changes, and
 * returns a FloatWindowBinder whose methods forward to the private show, update and dismiss
 * methods. The show methods first hand call data to the listener and then show the window. When
 * the window library reports onShow, the listener calls back into the service by callTag to start
 * the call timer or bind the video surface. When the app returns to the foreground, the call
 * screen matching callTag is reopened.
 */
package com.hyphenate.easeui.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.widget.Chronometer;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.CallActivity;
import com.hyphenate.easeui.hx.VideoCallActivity;
import com.hyphenate.easeui.hx.VoiceCallActivity;
import com.hyphenate.easeui.widget.floatwindow.FloatWindow;
import com.hyphenate.easeui.widget.floatwindow.IFloatWindow;
import com.hyphenate.media.EMCallSurfaceView;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.utils.ActivityUtils;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.superrtc.sdk.VideoView;

import java.lang.ref.WeakReference;

public class FloatWindowService extends Service implements Utils.OnAppStatusChangedListener {

    public static final String EXTRA_CALL_TAG = "call_tag";
    public static final String EXTRA_ACCEPT = "isAccept";
    public static final String EXTRA_DURATION = "duration";

    /**
     * These tags serve as the window registry keys and as the values of callTag that onShow,
     * onHide and onForeground compare against.
     */
    public static final String TAG_VOICE = "float_window_tag_voice";
    public static final String TAG_VIDEO = "float_window_tag_video";


    private static final String TAG = "FloatWindowService";

    /**
     * Chooses which window dismissFloatWindow destroys and which call screen onForeground opens.
     * It is set in onBind and nulled by destroy() and onDestroy, after which foreground changes
     * open nothing.
     */
    public String callTag;


    /**
     * Both windows share this listener; it holds the data from the last show call so onShow can
     * redraw with it.
     */
    private MyFwViewStateListener mViewStateListener;


    private FloatWindowBinder mBinder = new FloatWindowBinder();

    /**
     * The listener must exist before any binder call, because both show methods call setData on it
     * right away.
     */
    @Override
    public IBinder onBind(Intent intent) {


        //获取callTag
        callTag = intent.getStringExtra(EXTRA_CALL_TAG);

        mViewStateListener = new MyFwViewStateListener(this);

        // 设置应用前台、后台监听
        AppUtils.registerAppStatusChangedListener(this);

        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Data goes to the listener before the window is looked up, so it is in place whether the
     * window is newly built or only shown again. A window is built only once per tag; later calls
     * just show it again.
     */
    private void showVoiceFloatWindow(final boolean isAccept, final long duration) {
        mViewStateListener.setData(isAccept, duration);

        IFloatWindow iFloatWindow = FloatWindow.get(TAG_VOICE);
        if (iFloatWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_float_window_voice, null);

            int width = DensityUtils.dpToPx(this, 63.0f);
            int height = width;
            int margin = DensityUtils.dpToPx(this, 15.0f);
            // The window is anchored at the right edge with a margin gap. At 3 px per dp on a 1080
            // px display: width 189, margin 45, x = 1080 - 189 - 45 = 846.
            int x = ScreenUtils.getDisplayWidth() - width - margin;
            FloatWindow.with(getApplicationContext())
                    .setView(inflate)
                    .setWidth(width)
                    .setHeight(height)
                    .setX(x)
                    .setY(1, 0.3f)
                    .setMoveType(3, margin, margin)
                    .setMoveStyle(300, new BounceInterpolator())
                    .setFilter(false, CallActivity.class)
                    .setViewStateListener(mViewStateListener)
                    .setDesktopShow(true)
                    .setTag(TAG_VOICE)
                    .build();
            FloatWindow.get(TAG_VOICE).show();
            // 设置悬浮窗的点击事件
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.startActivity(getApplicationContext(), VoiceCallActivity.class);
                }
            });

        } else {
            FloatWindow.get(TAG_VOICE).show();
        }
    }

    /**
     * The (boolean, boolean) setData overload is used here, so only the camera flags change and
     * the voice data stays as it was.
     */
    private void showVideoFloatWindow(boolean isCloseOppositeCamera, boolean isCloseLocalCamera) {
        mViewStateListener.setData(isCloseOppositeCamera, isCloseLocalCamera);


        IFloatWindow iFloatWindow = FloatWindow.get(TAG_VIDEO);
        if (iFloatWindow == null) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.layout_float_window_video, null);
            int width = DensityUtils.dpToPx(this, 82.0f);
            int height = DensityUtils.dpToPx(this, 108.0f);
            int margin = DensityUtils.dpToPx(this, 10.0f);
            int x = ScreenUtils.getDisplayWidth() - width - margin;
            FloatWindow.with(getApplicationContext())
                    .setView(inflate)
                    .setWidth(width)
                    .setHeight(height)
                    .setX(x)
                    .setY(1, 0.3f)
                    .setMoveType(3, margin, margin)
                    .setMoveStyle(300, new BounceInterpolator())
                    .setFilter(false, CallActivity.class)
                    .setViewStateListener(mViewStateListener)
                    .setDesktopShow(true)
                    .setTag(TAG_VIDEO)
                    .build();
            FloatWindow.get(TAG_VIDEO).show();
            // 设置悬浮窗的点击事件
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // soundEnabled is cleared before the call screen opens; updateVideoFloatWindow
                    // hides the whole view only while both soundEnabled and notificationEnabled
                    // are true.
                    UserSessionManager.soundEnabled = false;
                    ActivityUtils.startActivity(getApplicationContext(), VideoCallActivity.class);
                }
            });

        } else {
            FloatWindow.get(TAG_VIDEO).show();
        }
    }

    /**
     * Synchronized on the service, the same lock as onForeground. Only the window for the current
     * callTag is destroyed, so the binder's voice and video dismiss methods act alike.
     */
    public synchronized void dismissFloatWindow() {
        if (FloatWindow.get(callTag) != null)
            FloatWindow.destroy(callTag);
    }

    /**
     * Does nothing unless the voice window exists and is showing, which is the case when called
     * from onShow.
     */
    private void updateVoiceFloatWindow(final boolean isAccept, final long duration) {
        IFloatWindow floatWindow = FloatWindow.get(TAG_VOICE);
        if (floatWindow == null || !floatWindow.isShowing()) {
            return;
        }
        View fwView = floatWindow.getView();
        if (fwView == null) return;
        Chronometer chronometer = fwView.findViewById(R.id.tv_voice_duration);
        if (isAccept) {
            // 接通状态 开始计时
            chronometer.setBase(SystemClock.elapsedRealtime() - duration);
            chronometer.start();
        } else {
            chronometer.stop();
            chronometer.setText("");

        }
    }

    /**
     * Pauses the timer while the window is hidden; the next onShow sets the base again from the
     * duration the listener holds.
     */
    private void hideVoiceFloatWindow() {
        IFloatWindow floatWindow = FloatWindow.get(TAG_VOICE);
        if (floatWindow == null)
            return;
        View fwView = floatWindow.getView();
        if (fwView == null) return;
        Chronometer chronometer = fwView.findViewById(R.id.tv_voice_duration);
        chronometer.stop();
    }

    /**
     * Runs both from the listener's onShow and directly through the binder.
     */
    public void updateVideoFloatWindow(boolean isCloseOppositeCamera, boolean isCloseLocalCamera) {
        IFloatWindow floatWindow = FloatWindow.get(TAG_VIDEO);
        if (floatWindow == null || !floatWindow.isShowing()) {
            return;
        }
        View view = floatWindow.getView();
        if (view == null) return;

        // While both flags are on, the view is hidden and no surface is bound.
        if (UserSessionManager.soundEnabled && UserSessionManager.notificationEnabled) {
            view.setVisibility(View.GONE);
            return;
        } else {
            view.setVisibility(View.VISIBLE);
        }

        EMCallSurfaceView surfaceView = view.findViewById(R.id.opposite_surface);
        surfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // Both z-order flags put the surface above the window content, so it draws over the layout
        // that holds it.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.setZOrderOnTop(true);

        TextView tvCloseCamera = view.findViewById(R.id.tv_close_camera);
        tvCloseCamera.setVisibility(View.GONE);

        // Opposite camera on: the remote stream fills the surface (second argument). Opposite off
        // and local on: the local preview is shown instead. Both off: only the closed-camera text
        // appears.
        if (isCloseOppositeCamera) {
            if (isCloseLocalCamera) {
                tvCloseCamera.setVisibility(View.VISIBLE);
            } else {
                // 显示本地画面
                EMClient.getInstance().callManager().setSurfaceView(surfaceView, null);
            }
        } else {
            // 显示对方的画面
            EMClient.getInstance().callManager().setSurfaceView(null, surfaceView);
        }
    }

    /**
     * Fires when the app comes back to the foreground. It opens the call screen for the current
     * call kind, and nothing when callTag is null.
     */
    @Override
    public void onForeground(android.app.Activity activity) {
        synchronized (this) {
            if (TAG_VOICE.equals(callTag)) {
                ActivityUtils.startActivity(getApplicationContext(), VoiceCallActivity.class);

            } else if (TAG_VIDEO.equals(callTag)) {
                ActivityUtils.startActivity(getApplicationContext(), VideoCallActivity.class);
            }

        }
    }

    @Override
    public void onBackground(android.app.Activity activity) {
    }

    /**
     * Reached through the binder's onDestroy; it only clears the tag, and the window and listener
     * stay until onDestroy.
     */
    @Override
    public void destroy() {
        callTag = null;
    }

    @Override
    public void onDestroy() {

        // The listener is unregistered first so no foreground callback runs during teardown.
        // Clearing the state listener also drops its service reference, so late onShow or onHide
        // calls return early. Dismissal must run before callTag is nulled, because it looks the
        // window up by callTag.
        AppUtils.unregisterAppStatusChangedListener(this);
        mViewStateListener.clearData();
        mViewStateListener = null;

        dismissFloatWindow();
        callTag = null;
        super.onDestroy();
    }

    /**
     * A static class with a weak reference, so the window that keeps this listener does not hold
     * the service strongly. Each callback returns at once once clearData has run or the service is
     * gone.
     */
    private static class MyFwViewStateListener extends FwViewStateListener {

        WeakReference<FloatWindowService> mReference;

        public MyFwViewStateListener(FloatWindowService fwService) {
            mReference = new WeakReference<>(fwService);
        }

        @Override
        public void clearData() {
            super.clearData();
            mReference.clear();
            mReference = null;
        }

        @Override
        public void onShow() {
            if (mReference == null || mReference.get() == null) return;
            if (TAG_VOICE.equals(mReference.get().callTag)) {

                mReference.get().updateVoiceFloatWindow(isAccept(), getDuration());

            } else if (TAG_VIDEO.equals(mReference.get().callTag)) {

                mReference.get().updateVideoFloatWindow(isCloseOppositeCamera(), isCloseLocalCamera());
            }
        }

        @Override
        public void onHide() {
            if (mReference == null || mReference.get() == null) return;

            if (TAG_VOICE.equals(mReference.get().callTag)) {

                mReference.get().hideVoiceFloatWindow();

            }
        }

        @Override
        public void onBackToDesktop() {
            super.onBackToDesktop();
            if (mReference == null || mReference.get() == null) return;
            // On reaching the desktop, the current call window is hidden only if the app is not in
            // the foreground.
            if (!ActivityUtils.isAppForeground(mReference.get()))
                if (FloatWindow.get(mReference.get().callTag) != null) {
                    FloatWindow.get(mReference.get().callTag).hide();
                }
        }
    }

    /**
     * Handed to clients by onBind. Voice and video dismiss both destroy the window for callTag,
     * not the one named in the method.
     */
    public class FloatWindowBinder extends Binder {


        public void showVoiceFloatWindow(boolean isAccept, long duration) {
            FloatWindowService.this.showVoiceFloatWindow(isAccept, duration);
        }

        public void dismissVoiceFloatWindow() {
            FloatWindowService.this.dismissFloatWindow();
        }

        public void updateVoiceFloatWindow(boolean isAccept, long duration) {
            FloatWindowService.this.updateVoiceFloatWindow(isAccept, duration);
        }

        public void showVideoFloatWindow(boolean isCloseOppositeCamera, boolean isCloseLocalcamera) {
            FloatWindowService.this.showVideoFloatWindow(isCloseOppositeCamera, isCloseLocalcamera);
        }

        public void dismissVideoFloatWindow() {
            FloatWindowService.this.dismissFloatWindow();
        }

        public void updateVideoFloatWindow(boolean isCloseOppositeCamera, boolean isCloseLocalcamera) {
            FloatWindowService.this.updateVideoFloatWindow(isCloseOppositeCamera, isCloseLocalcamera);
        }


        public void onDestroy() {
            FloatWindowService.this.destroy();
        }
    }

}
