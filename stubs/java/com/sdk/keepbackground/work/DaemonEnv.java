// Stand-in for a local keep-alive module (com.sdk.keepbackground.work.DaemonEnv) that is not published.
// The real module restarts its work service from extra processes and alarms; the stand-in only keeps
// the context, starts the work service once and tells the running work services of this process to stop
// their work.
package com.sdk.keepbackground.work;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class DaemonEnv {

    static Context app;
    static final List<AbsWorkService> runningServices = new ArrayList<>();

    public static void initContext(Context context) {
        app = context.getApplicationContext();
    }

    public static void startServiceSafely(Context context, Class<? extends Service> serviceClass) {
        context.startService(new Intent(context, serviceClass));
    }

    public static void sendStopWorkBroadcast(Context context) {
        for (AbsWorkService service : new ArrayList<>(runningServices)) {
            service.stopWork();
        }
    }
}
