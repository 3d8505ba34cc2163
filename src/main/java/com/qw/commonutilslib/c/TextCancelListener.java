/*
 * Callback that receives either a URL string or a no-argument failure signal.
 */
package com.qw.commonutilslib.c;

public interface TextCancelListener {

    void onPayUrlFailed();

    void onPayUrl(String url);
}
