package com.qw.commonutilslib.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

import java.util.List;

/**
 * Whether the app is in front, and bringing it there.
 */
public final class AppStateUtils {

    private AppStateUtils() {
    }

    /** True while one of the app's activities is started (tracked from Utils.init on). */
    public static boolean isAppForeground(Context context) {
        return AppUtils.isAppForeground();
    }

    /** Brings the app's task back in front, e.g. for an incoming call. */
    public static void moveToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
        }
    }
}
