// Stand-in for the JPush SDK's user service base (cn.jpush.android.service.JCommonService), which the
// real SDK binds to keep its connection; the stand-in push service has no connection to keep.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
