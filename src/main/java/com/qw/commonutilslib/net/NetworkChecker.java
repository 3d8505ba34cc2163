/*
 * Static helpers for the connection state and the device address. The three boolean methods give
 * one answer, because two of them delegate to isNetworkAvailable.
 */
package com.qw.commonutilslib.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.blankj.utilcode.util.NetworkUtils;

/**
 * Network state checks.
 */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    /** True when an active network is connected. */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network yields null info, and both cases count as
        // offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Same result as isNetworkAvailable.
     */
    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * Same result as isNetworkAvailable.
     */
    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** This device's IPv4 address, "" when it has none. */
    public static String getIpAddress(Context context) {
        return NetworkUtils.getIPAddress(true);
    }
}
