/*
 * Wraps a Baidu location client: the constructor sets it up for GCJ-02 coordinates with GPS and
 * address info, either as a one-shot request or as one repeated every 3000 ms. It also registers a
 * broadcast receiver that only logs the SDK's permission-check and network-error actions.
 * startWithPermission asks for the location permission on API 23 and above before starting the
 * client. startLocation and stopLocation drive the client directly, and release stops it and
 * unregisters the receiver. Each fix arrives in onReceiveLocation, which forwards usable fixes to
 * the callback and copies the coordinates into UserSessionManager.
 */
package com.qw.yjlive.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.PermissionUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.yjlive.R;

import java.util.List;

/**
 * 启动定位管理器
 * 需要先动态申请权限，确保获得了定位权限之后，才能开始使用定位SDK启动定位
 */
public class StartLocationManager implements BDLocationListener {

    /**
     * Holds the application context, so the receiver is registered and later unregistered on the
     * same long-lived context rather than on an Activity.
     */
    private Context context;
    private LocationCallback callback;

    public StartLocationManager(Context context, LocationCallback callback) {
        this(context, callback, true);
    }

    /**
     * @param fast true负责尽快启动locationClient
     */
    public StartLocationManager(Context context, LocationCallback callback, boolean fast) {
        this.context = context.getApplicationContext();
        this.callback = callback;

        // 实例化LocationClient类
        locationClient = new LocationClient(this.context);
        locationClient.registerLocationListener(this); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 是否打开gps进行定位
        option.setCoorType("gcj02");//设置经纬度类型
        // With fast true, a scan span of 0 makes one request; otherwise fixes repeat every 3000 ms
        // until stopLocation or release.
        if (fast) {
            option.setScanSpan(0); // 设置发起定位请求的间隔 为0的话是一次性定位
        } else {
            option.setScanSpan(3000); // 设置发起定位请求的间隔 为0的话是一次性定位
        }
        option.setAddrType("all");// 设置返回的定位结果包含地址信息
        locationClient.setLocOption(option);

        // 注册百度SDK广播接收器
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error"); // SDK在启动时按照我们在AndroidManifest中给出的权限进行检查，如果没有某个权限，会发放此广播
        iFilter.addAction("network error"); // 网络未接通时会发放此广播
        // Kept in a field so release can unregister this same instance.
        receiver = new BaiduSDKReceiver();
        //注册广播
        this.context.registerReceiver(receiver, iFilter);
    }

    public void startWithPermission() {
        locationClient.registerLocationListener(this);
        // Location is a runtime permission from API 23; below that it is granted at install, so
        // the client starts at once.
        if (Build.VERSION.SDK_INT >= 23) {
            PermissionUtils.permission(com.blankj.utilcode.constant.PermissionConstants.LOCATION)
                    .rationale(new PermissionUtils.OnRationaleListener() {
                        @Override
                        public void rationale(com.blankj.utilcode.util.UtilsTransActivity utilsTransActivity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
                            // The request goes on, and the callback is also told of a denial, so
                            // onPermissionDenied can fire here and again from onDenied within one
                            // request.
                            shouldRequest.again(true);
                            callback.onPermissionDenied();
                        }
                    })
                    .callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            // The client is started only after the grant, as the class comment
                            // requires.
                            locationClient.start();
                        }

                        @Override
                        public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            callback.onPermissionDenied();
                        }
                    })
                    .request();
        } else {
            locationClient.start();
        }
    }

    public boolean isLocationStarted() {
        if (locationClient == null) {
            return false;
        }
        return locationClient.isStarted();
    }

    public void startLocation() {
        if (locationClient != null) {
            locationClient.start();
        }
    }
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stop();
        }
    }

    /**
     * Stops the client before unregistering the receiver.
     */
    public void release() {
        if (locationClient != null) {
            locationClient.stop();
        }
        //取消监听 SDK 广播
        try {
            // Android throws IllegalArgumentException when a receiver is not registered, so a
            // second release only prints the stack trace.
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //实现BDLocationListener接口
    /**
     * 该方法在定位成功之后调用
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location is ignored and leaves the session coordinates unchanged.
        if (null != location) {
            Log.d("LocationManager", "onReceiveLocation: " + location.getLongitude() + "," + location.getLatitude());
            if (location.getLongitude() != Double.MIN_VALUE) {
                //经度为Double的最小值时，通常表示定位失败
                callback.onLocationReceived(location);
            }
            // The session coordinates are written whether or not the longitude check above passed;
            // ratioX takes longitude and ratioY takes latitude.
            UserSessionManager.getInstance().ratioX = location.getLongitude();
            UserSessionManager.getInstance().ratioY = location.getLatitude();
        }
    }

    LocationClient locationClient;

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class BaiduSDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            String st1 = context.getResources().getString(R.string.Network_error);
            // Both actions only log a message; the callback is not told of either error.
            if (s.equals("permission check error")) {
                Log.e("LocationManager", "onReceive: " + context.getResources().getString(R.string.please_check));
            } else if (s.equals("network error")) {
                Log.e("LocationManager", "onReceive: " + st1);
            }
        }
    }

    private BaiduSDKReceiver receiver;

    /**
     * Implemented by the caller; onPermissionDenied may arrive more than once for one permission
     * request.
     */
    public interface LocationCallback {
        /**
         * 定位权限被拒绝
         */
        void onPermissionDenied();

        /**
         * 当定位结果返回时
         */
        void onLocationReceived(BDLocation location);

    }
}
