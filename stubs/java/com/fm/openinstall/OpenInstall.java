// Stand-in for the OpenInstall SDK (com.fm.openinstall), an install-attribution service backed by its
// maker's servers. Nothing is sent: an install always reports empty channel and data.
package com.fm.openinstall;

import android.content.Context;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public class OpenInstall {

    public static void init(Context context) {
    }

    public static void getInstall(AppInstallAdapter adapter) {
        AppData appData = new AppData();
        appData.setChannel("");
        appData.setData("");
        adapter.onInstall(appData);
    }

    public static void reportRegister() {
    }

    public static void reportEffectPoint(String pointId, long pointValue) {
    }
}
