package com.hyphenate.easeui.hx;

import android.app.Application;
import android.text.TextUtils;

import com.hyphenate.util.EMLog;

import java.lang.reflect.Method;

/**
 * Huawei push needs the HMS core of an EMUI phone; on other phones the chat server's other push
 * channels are used.
 */
public class HMSPushHelper {
    private static final String TAG = "HWHMSPush";
    private static HMSPushHelper instance;

    public static synchronized HMSPushHelper getInstance() {
        if (instance == null) {
            instance = new HMSPushHelper();
        }
        return instance;
    }

    public void initHMSAgent(Application application) {
        String emuiVersion = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getDeclaredMethod("get", String.class);
            emuiVersion = (String) get.invoke(null, "ro.build.version.emui");
        } catch (Exception e) {
            EMLog.e(TAG, "initHMSAgent: " + e);
        }
        EMLog.d(TAG, "huawei hms push is " + (TextUtils.isEmpty(emuiVersion) ? "unavailable" : "available"));
    }
}
