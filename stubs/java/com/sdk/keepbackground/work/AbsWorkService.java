// Stand-in for the keep-alive module's work service base (com.sdk.keepbackground.work.AbsWorkService):
// starts the subclass's work when the service starts and stops it when DaemonEnv asks.
package com.sdk.keepbackground.work;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class AbsWorkService extends Service {

    public abstract Boolean needStartWorkService();

    public abstract void startWork();

    public abstract void stopWork();

    public abstract Boolean isWorkRunning();

    public abstract IBinder onBindService(Intent intent, Void alwaysNull);

    public abstract void onServiceKilled();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!DaemonEnv.runningServices.contains(this)) {
            DaemonEnv.runningServices.add(this);
        }
        Boolean running = isWorkRunning();
        if (needStartWorkService() && (running == null || !running)) {
            startWork();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return onBindService(intent, null);
    }

    @Override
    public void onDestroy() {
        DaemonEnv.runningServices.remove(this);
        onServiceKilled();
        super.onDestroy();
    }
}
