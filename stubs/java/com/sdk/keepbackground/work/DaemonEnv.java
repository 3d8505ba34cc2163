// Stand-in for a local keep-alive module (com.sdk.keepbackground.work.DaemonEnv) that is not published.
// The real module restarts its work service from extra processes and alarms; the stand-in only keeps
// the context and tells the running work services of this process to stop their work.
package com.sdk.keepbackground.work;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DaemonEnv {

    static Context app;
    static final List<AbsWorkService> runningServices = new ArrayList<>();

    public static void initContext(Context context) {
        app = context.getApplicationContext();
    }

    public static void sendStopWorkBroadcast(Context context) {
        for (AbsWorkService service : new ArrayList<>(runningServices)) {
            service.stopWork();
        }
    }
}
