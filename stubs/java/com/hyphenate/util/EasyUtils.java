// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): tells
// whether the given activity is the only one in its task, asked of the device's ActivityManager.
package com.hyphenate.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasyUtils {

    public static boolean isSingleActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am == null ? null : am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo top = tasks.get(0);
        return top.numActivities == 1 && top.topActivity != null
                && top.topActivity.getClassName().equals(context.getClass().getName());
    }
}
