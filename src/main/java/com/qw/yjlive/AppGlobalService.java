/*
 * Unbound background service that, on each start, downloads gift animation frames for the gift id
 * in the "extra_bundle" extra, if there is one, and always refreshes the video price. It uses the
 * default start return value and returns null from onBind, so it cannot be bound.
 */
package com.qw.yjlive;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.qw.commonutilslib.GiftFrameDownloader;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.UserSessionManager;

import java.util.List;

public class AppGlobalService extends Service {


    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            //带有礼物id时，处理对应的礼物连击数据
            Bundle bundle = intent.getExtras();
            int bundleInt;
            // -1 is the default when the extra is absent, so a start without a gift id skips the
            // frame download.
            if (bundle != null && (bundleInt = bundle.getInt("extra_bundle", -1)) != -1) {
                List<GiftComboItemBean> giftCombos = UserSessionManager.getInstance().getGiftCombos(bundleInt);
                GiftFrameDownloader.getInstance().downloadGiftFrames(giftCombos);
            }
        }
        UserSessionManager.getInstance().fetchVideoPrice();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
