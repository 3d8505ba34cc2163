/*
 * Thin static wrappers over android.util.Log. Each method passes the message through
 * String.valueOf, so a null message is logged as the text "null". It then writes at one level
 * (info, warn, debug or error) under either the fixed tag or one the caller supplies. Several
 * names are aliases: log and info, d and debug, e and error.
 */
package com.qw.commonutilslib;

import android.util.Log;

/**
 * Log facade over android.util.Log. The one-argument forms log under the default tag.
 */
public final class LogUtils {

    /**
     * Tag used by every one-argument method.
     */
    private static final String TAG = "LogUtils";

    /**
     * Private so the class is used only through its static methods.
     */
    private LogUtils() {
    }

    /**
     * Logs at info level, exactly as info(msg) does.
     */
    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
