// Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface), a push service backed by its maker's
// servers and a native core. Nothing is sent or received, so the alias the app sets goes nowhere.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        if (debugMode) {
            Log.d("JPushInterface", "init: push service not available, nothing will be received");
        }
    }

    public static void setAlias(Context context, int sequence, String alias) {
    }

    public static void deleteAlias(Context context, int sequence) {
    }
}
