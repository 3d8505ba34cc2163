package com.qw.commonutilslib;

import android.app.Activity;
import android.content.Context;

/**
 * Window helpers for the full-screen pages (not the text helpers of utils.StringUtils).
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    /** Splash page: content under transparent system bars. */
    public static void setupWindow(Activity activity) {
        BarUtils.setImmersive(activity);
    }

    /** Picture gallery: content under transparent system bars. */
    public static void initWindow(Activity activity) {
        BarUtils.setImmersive(activity);
    }
}
