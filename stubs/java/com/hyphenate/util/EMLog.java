// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// SDK's log, written to android.util.Log; debug lines only in debug mode (EMClient.setDebugMode).
package com.hyphenate.util;

import android.util.Log;

public class EMLog {
    public static boolean debugMode = false;

    public static void d(String tag, String msg) {
        if (debugMode) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
