/*
 * Callback with a no-argument success handler and a no-argument failure handler.
 */
package com.qw.commonutilslib.c;

public interface SimpleResultListener {

    void onSuccess();

    void onFail();
}
