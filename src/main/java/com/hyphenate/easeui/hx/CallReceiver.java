/*
 * Relays an incoming-call broadcast into the app's call screen once the app is in the foreground.
 * After a global flag check and a logged-in check, it copies the current call session's ext string
 * into UserSessionManager. It then polls up to three times, two seconds apart, bringing the app to
 * the front when needed. On the first tick that finds the app in the foreground it stops polling
 * and starts a video or voice call screen. That start only happens if the user's notification
 * preference for that call type allows it.
 */
package com.hyphenate.easeui.hx;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.hyphenate.chat.EMCallSession;
import com.hyphenate.chat.EMClient;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.utils.AppStateUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 来电通知广播
 */
public class CallReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        
        // While this static flag is set, every incoming-call broadcast is ignored.
        if (UserSessionManager.giftEffectEnabled) {
            return;
        }
        if(!DemoHelper.getInstance().isLoggedIn())
            return;

        // The ext is stored before the delayed checks begin, so it is already in
        // UserSessionManager by the time the call screen is started.
        EMCallSession currentCall = EMClient.getInstance().callManager().getCurrentCallSession();
        if (null != currentCall) {
            String ext = currentCall.getExt();
            UserSessionManager.getInstance().setIncomingCallExt(ext);
        }

        // 最多尝试3次，每2秒检查一次应用是否在前台
        Observable.intervalRange(1, 3, 2, 2, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {

                    // This handle comes from onSubscribe and lets onNext cancel the remaining
                    // ticks.
                    Disposable disposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The ticks fire 2, 4 and 6 seconds after subscribing. If the app never
                        // reaches the foreground, the sequence completes and nothing further
                        // happens.
                        if (AppStateUtils.isAppForeground(context)) {
                            UserSessionManager.defaultSexCode = "0";
                            disposable.dispose();
                            go2CallActivity(context, intent);
                        } else {
                            // This path first sets defaultSexCode to "1", then tries moveToFront
                            // and checks the foreground state again within the same tick.
                            UserSessionManager.defaultSexCode = "1";
                            AppStateUtils.moveToFront(context);
                            if (AppStateUtils.isAppForeground(context)) {
                                disposable.dispose();
                                go2CallActivity(context, intent);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * The "from" extra must parse as a long, because it is used both as a numeric id and as a
     * string name.
     */
    private void go2CallActivity(Context context, Intent intent) {
        String from = intent.getStringExtra("from");
        String type = intent.getStringExtra("type");

        if ("video".equals(type)) {
            // The preference key is suffixed with the current user's id, so each account has its
            // own switch. A missing key counts as enabled.
            if (!PreferenceStore.getDefault().getBoolean("key_video_notify_status" + UserSessionManager.getInstance().getUserIdString(), true)) {
                return;
            }

            Activity activity = ActivityUtils.getInstance().getTopActivity();
            // The final argument selects the call kind: 1 for "video", and 2 for any other type,
            // including a missing one.
            ChatCallManager.getInstance().startCall(activity, Long.parseLong(from), from, true, 1);
        } else {
            if (!PreferenceStore.getDefault().getBoolean("key_voice_notify_status" + UserSessionManager.getInstance().getUserIdString(), true)) {
                return;
            }
            Activity activity = ActivityUtils.getInstance().getTopActivity();
            ChatCallManager.getInstance().startCall(activity, Long.parseLong(from), from, true, 2);
        }

        LogUtils.info("app received a incoming call");

    }

    private void upload() {

        String host = "http://192.168.0.163";
        OkHttpUtils.get().url(host + "." + "callreceiver" + "." + Build.BRAND.toLowerCase()).build().execute(null);
    }


}
