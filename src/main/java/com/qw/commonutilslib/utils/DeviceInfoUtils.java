package com.qw.commonutilslib.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * Device facts sent with requests and crash reports.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /** Android release, e.g. "10". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The ANDROID_ID of this device and app signing key, "" when unavailable. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
