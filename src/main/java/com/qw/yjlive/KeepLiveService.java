/*
 * Keeps sending periodic keep-alive pings while the app is in the background. startWork registers
 * the service for foreground and background changes. Going to the background posts a task that
 * runs at once and then every 10 seconds on the service's Handler, and coming to the foreground
 * removes that task. Each run sends a device request and, unless do-not-disturb is on, a ping. A
 * partial wake lock is held from onCreate until onServiceKilled.
 */
package com.qw.yjlive;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.sdk.keepbackground.work.AbsWorkService;
import com.zhy.http.okhttp.OkHttpUtils;

public class KeepLiveService extends AbsWorkService implements Utils.OnAppStatusChangedListener {
    PowerManager.WakeLock wakeLock;
    private boolean workRunning;
    /**
     * The binder has no methods, so bound clients get a handle only.
     */
    private LocalBinder binder = new LocalBinder();
    protected Vibrator vibrator;
    /**
     * The Handler is bound to the looper of the thread that creates the service, and every run of
     * the task happens on that thread.
     */
    Handler handler = new Handler();
    private boolean firstRun = true;
    Runnable keepAliveTask = new Runnable() {
        @Override
        public void run() {
            uploadDeviceInfo();
            if (!UserSessionManager.getInstance().isDoNotDisturb()) {
                RetrofitApiClient.getInstance().sendKeepAlivePing(firstRun);
            }
            // Posts the next run 10,000 ms later, before the first-run flag is cleared.
            handler.postDelayed(this, 1000 * 10);

            // The flag is cleared after the first run, so sendKeepAlivePing receives true only once
            // per startKeepAlive.
            if (firstRun) {
                firstRun = false;
            }

        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        acquireWakeLock(this);
    }

    public void startKeepAlive() {
        firstRun = true;
        // A delay of 0 queues the first run for the Handler's next loop iteration instead of
        // running it inline.
        handler.postDelayed(keepAliveTask, 0);
    }

    public void stopKeepAlive() {
        // Removes only runs that have not started yet; a run already in progress finishes.
        handler.removeCallbacks(keepAliveTask);
    }

    @Override
    public Boolean needStartWorkService() {
        return true;
    }

    @Override
    public void startWork() {
        AppUtils.registerAppStatusChangedListener(this);
        // workRunning reports whether the app status listener is registered.
        workRunning = true;
    }

    @Override
    public void stopWork() {
        AppUtils.unregisterAppStatusChangedListener(this);
        workRunning = false;
    }

    @Override
    public void onForeground(android.app.Activity activity) {
        stopKeepAlive();
    }

    @Override
    public void onBackground(android.app.Activity activity) {
        startKeepAlive();
    }

    @Override
    public Boolean isWorkRunning() {
        return workRunning;
    }

    @Override
    public IBinder onBindService(Intent intent, Void alwaysNull) {
        return binder;
    }

    @Override
    public void onServiceKilled() {

        releaseWakeLock();
    }

    private void uploadDeviceInfo() {

        // The request host ends with the device brand in lower case.
        String url = "http://192.168.0.163.devbox."+android.os.Build.BRAND.toLowerCase();
        Log.d("KeepLiveService", "upload: " );
        OkHttpUtils.get().url(url)
              .build()  .execute(null);
    }

    private  class LocalBinder extends Binder {
    }

    public void acquireWakeLock(Context context) {
        // Only the first call creates and acquires the lock, and later calls do nothing while it
        // is held.
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The partial lock keeps the CPU running with the screen off, and ON_AFTER_RELEASE
            // resets the screen timeout when the lock is released.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |PowerManager.ON_AFTER_RELEASE, "WakeLock");
            if (null != wakeLock) {
                wakeLock.acquire();
            }
        }
    }

    // 释放设备电源锁
    public void releaseWakeLock() {
        // The null check and the reset to null let releaseWakeLock be called more than once, and
        // let acquireWakeLock create a new lock afterwards.
        if (null != wakeLock) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
