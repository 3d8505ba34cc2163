package com.qw.commonutilslib.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qw.commonutilslib.Utils;

/**
 * The build's distribution channel, read from the manifest meta-data.
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /** The channel this build was packed for (meta-data CHANNEL). */
    public static String getChannel() {
        return getMetaData("CHANNEL");
    }

    /** The application meta-data value under key, "" when absent. */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = Utils.getApp().getPackageManager()
                    .getApplicationInfo(Utils.getApp().getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
