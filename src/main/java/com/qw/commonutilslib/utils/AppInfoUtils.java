/*
 * Reports the build's distribution channel, which it takes from ChannelUtils, and the installed
 * package's versionName, which it reads from the package manager and returns as "" when missing.
 */
package com.qw.commonutilslib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This build's channel and version.
 */
public final class AppInfoUtils {

    private AppInfoUtils() {
    }

    public static String getChannel() {
        return ChannelUtils.getChannel();
    }

    /** versionName of the installed package, "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 request no extra package details, because versionName needs none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
