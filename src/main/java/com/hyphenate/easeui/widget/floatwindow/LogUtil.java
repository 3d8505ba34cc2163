/*
 * Static helpers that write error and debug messages to the Android log, all under the one shared
 * tag below.
 */
package com.hyphenate.easeui.widget.floatwindow;

import android.util.Log;

class LogUtil {

    private static final String TAG = "FloatWindow";

    /**
     * 打印错误日志
     *
     * @param msg
     */
    static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * 打印调试日志
     *
     * @param msg
     */
    static void d(String msg) {
        Log.d(TAG, msg);
    }
}
