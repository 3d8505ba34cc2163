/*
 * Puts a floating window holding the local and remote call video on top of other apps and lets the
 * user drag it. onCreate prepares the window layout parameters. Each start command adds the view
 * if it has not been added yet and overlay permission is granted, then binds the call's two
 * streams to the view's surfaces. A touch listener moves the window by each finger step. onDestroy
 * removes the view, disposes both renderers and resets the app-wide calling flags.
 */
package com.hyphenate.easeui.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.hx.DemoHelper;
import com.hyphenate.media.EMCallSurfaceView;
import com.qw.commonutilslib.UserSessionManager;

public class FloatingWindowService extends Service implements View.OnClickListener {
    /**
     * Stays true until the view has been added, so a later start retries after permission was
     * missing.
     */
    private boolean show = true;// 悬浮窗开关
    private WindowManager windowManager;// 窗口管理器
    private WindowManager.LayoutParams layoutParams;// 窗口管理器的布局参数
    private View display;// 浮动窗口视图
    /**
     * Counts clicks; its parity is read in FloatingOnClickListener.
     */
    private int qiehuan = 0;
    private EMCallSurfaceView localSurface, oppositeSurface;
    /**
     * Press start and end times; ACTION_UP compares them to tell a drag from a tap.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Returned from onTouch; true means the touch listener handled the event.
     */
    private boolean isclick = false;

    @Override
    public void onCreate() {
        super.onCreate();
        //获取WindowManager
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGB_565;
        Log.i("悬浮窗", "Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        // TYPE_APPLICATION_OVERLAY is required from Android O on; older versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置不可聚焦、可移动
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // These sizes are raw pixels, not dp; with LEFT|TOP gravity, x and y place the top-left
        // corner.
        layoutParams.width = 400;
        layoutParams.height = 550;
        layoutParams.x = 700;
        layoutParams.y = 0;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Start-only service; binding returns no interface.
        return null;
    }

    //每次通过startService()方法启动Service时都会被回调。
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (show) {
            showFloatingWindow();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void showFloatingWindow() {
        // Without overlay permission nothing is added and show stays true.
        if (Settings.canDrawOverlays(this)) {
            // 获取浮动窗口视图所在布局
            display = LayoutInflater.from(this).inflate(R.layout.view_float_window, null);

            localSurface = display.findViewById(R.id.local_surface);
            oppositeSurface = display.findViewById(R.id.opposite_surface);
            windowManager.addView(display, layoutParams);
            display.setOnTouchListener(new FloatingOnTouchListener());
            display.setOnClickListener(new FloatingOnClickListener());
            show = false;

            // The local stream goes to local_surface and the remote stream to opposite_surface.
            EMClient.getInstance().callManager().setSurfaceView(localSurface, oppositeSurface);
        }
    }

    @Override
    public void onClick(View v) {

    }


    private class FloatingOnTouchListener implements View.OnTouchListener {
        private int x;
        private int y;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw screen coordinates are used because the window itself moves. Each MOVE adds the
            // step since the last event, then stores the new point. Example: down at (500,300),
            // move to (520,290) shifts the window from (700,0) to (720,-10).
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    isclick = false;
                    startTime = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_MOVE:
                    isclick = true;
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    Log.d("悬浮窗", "movedX = " + movedX + ", movedY ="
                            + movedY);
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y + movedY;
                    // 更新悬浮窗控件布局
                    windowManager.updateViewLayout(view, layoutParams);
                    break;
                // A press longer than 100 ms returns true, which skips the view's own touch
                // handling so the click listener does not fire; shorter presses return false and
                // let the click through.
                case MotionEvent.ACTION_UP:
                    endTime = System.currentTimeMillis();
                    // 按下超过100毫秒视为拖动
                    if ((endTime - startTime) > 1 * 100) {
                        isclick = true;
                        Log.e("tag", "拖动");
                    } else {
                        isclick = false;
                        Log.e("tag", "点击");
                    }
                    System.out.println("执行顺序up");
                    break;
            }
            return isclick;
        }
    }

    private class FloatingOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The parity of qiehuan alternates 0 and 1 on each click.
            int mode = qiehuan % 2;
            qiehuan++;
        }
    }

    @Override
    public void onDestroy() {
        // Removal runs only when the view was added and is still attached.
        if (windowManager != null && display != null && display.isAttachedToWindow()) {
            windowManager.removeView(display);
        }
        if (localSurface != null) {
            localSurface.getRenderer().dispose();
            localSurface=null;
        }
        if (oppositeSurface != null) {
            oppositeSurface.getRenderer().dispose();
            oppositeSurface=null;
        }

        // Resets the shared calling flags so other screens see the call as ended.
        DemoHelper.getInstance().isVideoCalling = false;
        DemoHelper.getInstance().isVoiceCalling = false;

        UserSessionManager.voiceCallEnabled = false;
        UserSessionManager.videoCallEnabled = false;

        super.onDestroy();

    }
}
