package com.qw.commonutilslib;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.blankj.utilcode.util.AppUtils;

/**
 * Holds the application context for the static helpers. init must run first, in Application.onCreate.
 */
public final class Utils {

    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
        // The utilcode helpers used elsewhere (ActivityUtils, AppUtils, GsonUtils) read the same
        // application and track the foreground state from here on.
        com.blankj.utilcode.util.Utils.init(application);
    }

    public static Application getApp() {
        return app;
    }

    public static Context getContext() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public static Activity getTopActivity() {
        return ActivityUtils.getInstance().getTopActivity();
    }

    public static Activity getCurrentActivity() {
        return ActivityUtils.getInstance().getCurrentActivity();
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Custom push messages are shown as an in-app banner, so they are handled only in the foreground.
     */
    public static boolean shouldHandlePush() {
        return AppUtils.isAppForeground();
    }

    /**
     * The gift popup is an activity over the current screen, so it opens only in the foreground.
     */
    public static boolean isPopupAllowed() {
        return AppUtils.isAppForeground();
    }
}
