/*
 * Builds the common request parameters when constructed. It reads IP, OS version, manufacturer,
 * model, app version and device id, and adds each under a fixed key only when non-empty. It then
 * always adds osType. Because the parent keeps a TreeMap, the keys come out in alphabetical order
 * whatever order they were added in, and later add calls can overwrite them.
 */
package com.qw.commonutilslib.bean;

import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.qw.commonutilslib.net.NetworkChecker;
import com.qw.commonutilslib.utils.DeviceInfoUtils;

public class ParamCommomBase extends RequestParamBuilder{

    public ParamCommomBase(){
        String ipStr = NetworkChecker.getIpAddress(Utils.getApp());
        // TextUtils.isEmpty is true for both null and "", so a missing IP leaves no "ip" key at
        // all rather than an empty value.
        if(!TextUtils.isEmpty(ipStr)){
            super.add("ip", ipStr);
        }

        String osVersionStr = DeviceInfoUtils.getOsVersion();
        if(!TextUtils.isEmpty(osVersionStr)){
            super.add("osVersion", osVersionStr);
        }

        String brandStr = DeviceUtils.getManufacturer();
        if(!TextUtils.isEmpty(brandStr)){
            super.add("brand", brandStr);
        }

        String modelStr = DeviceUtils.getModel();
        if(!TextUtils.isEmpty(modelStr)){
            super.add("deviceModel", modelStr);
        }

        String appVersionStr = AppUtils.getAppVersionName();
        if(!TextUtils.isEmpty(appVersionStr)){
            super.add("appVersion", appVersionStr);
        }

        String deviceId = DeviceInfoUtils.getDeviceId(Utils.getApp());
        if(!TextUtils.isEmpty(deviceId)){
            super.add("deviceId", deviceId);
        }

        // Added unconditionally, so every map built from this class contains osType.
        super.add("osType", "ANDROID");
    }
}
