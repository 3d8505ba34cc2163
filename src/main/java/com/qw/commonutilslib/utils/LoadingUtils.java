/*
 * Shows a new loading dialog over the top activity tracked by com.qw.commonutilslib.ActivityUtils.
 */
package com.qw.commonutilslib.utils;

import android.app.Activity;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.dialog.LoadingDialog;

/**
 * A loading dialog over the current screen.
 */
public final class LoadingUtils {

    private LoadingUtils() {
    }

    public static void showLoading() {
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        // With no top activity, or one that is finishing, there is no screen to put the dialog on.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new LoadingDialog(activity).show();
    }
}
