// Stand-in for zhy's okhttputils (com.zhy.http.okhttp.OkHttpUtils), a thin wrapper over OkHttp that is
// not served here. Requests really go out through the served OkHttp; results reach the callback on the
// main thread.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpClient okHttpClient;

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }
}
