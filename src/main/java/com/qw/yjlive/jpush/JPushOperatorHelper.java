/*
 * Receives JPush operation results and logs the tag, tag-check and mobile-number results. For
 * alias results with error code 6002 or 6014, it schedules a retry one minute later on the main
 * thread. The retry reuses the original sequence number and calls deleteAlias or setAlias
 * depending on whether the result carries an alias. The helper is a lazily created singleton, so
 * every retry runs through one main-looper Handler.
 */
package com.qw.yjlive.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import com.qw.commonutilslib.LogUtils;

/**
 * 极光推送 tag/alias 操作结果处理：超时(6002)或服务繁忙(6014)时延迟重试别名操作
 */
public class JPushOperatorHelper {

    private static final String TAG = "JPushOperatorHelper";
    /**
     * postDelayed takes milliseconds, so this is one minute.
     */
    private static final long RETRY_DELAY = 60 * 1000;

    private static JPushOperatorHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private JPushOperatorHelper() {
    }

    /**
     * Synchronized so two threads calling it first cannot create two instances with separate
     * handlers.
     */
    public static synchronized JPushOperatorHelper getInstance() {
        if (instance == null) {
            instance = new JPushOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        LogUtils.debug(TAG, "tag result: sequence=" + message.getSequence() + " tags=" + message.getTags() + " errorCode=" + message.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        LogUtils.debug(TAG, "check tag result: sequence=" + message.getSequence() + " errorCode=" + message.getErrorCode());
    }

    public void onAliasOperatorResult(final Context context, final JPushMessage message) {
        LogUtils.debug(TAG, "alias result: sequence=" + message.getSequence() + " alias=" + message.getAlias() + " errorCode=" + message.getErrorCode());
        if (message.getErrorCode() == 6002 || message.getErrorCode() == 6014) {
            // The application context is kept because the Runnable runs a minute later, when the
            // context passed in may no longer be usable.
            final Context appContext = context.getApplicationContext();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A result without alias came from deleteAlias.
                    if (message.getAlias() == null) {
                        JPushInterface.deleteAlias(appContext, message.getSequence());
                    } else {
                        JPushInterface.setAlias(appContext, message.getSequence(), message.getAlias());
                    }
                }
            }, RETRY_DELAY);
        }
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        LogUtils.debug(TAG, "mobile number result: sequence=" + message.getSequence() + " errorCode=" + message.getErrorCode());
    }
}
