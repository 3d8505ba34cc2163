package com.qw.commonutilslib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Starting activities from a non-activity context (not the activity stack of
 * com.qw.commonutilslib.ActivityUtils).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** Starts cls; from an application or service context it gets a new task. */
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isAppForeground(Context context) {
        return AppStateUtils.isAppForeground(context);
    }
}
