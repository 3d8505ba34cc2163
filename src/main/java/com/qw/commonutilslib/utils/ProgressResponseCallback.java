package com.qw.commonutilslib.utils;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.InputStream;

import okhttp3.Response;

/**
 * okhttputils callback for cache downloads: the whole body is read (so a caching proxy in between
 * stores it), the share read so far goes to inProgress on the main thread, and onResponse gets
 * Boolean.TRUE once the body has been read to its end.
 */
public abstract class ProgressResponseCallback extends Callback<Object> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public Object parseNetworkResponse(Response response, final int id) throws Exception {
        final long total = response.body().contentLength();
        byte[] buffer = new byte[8192];
        long sum = 0;
        try (InputStream in = response.body().byteStream()) {
            int len;
            while ((len = in.read(buffer)) != -1) {
                sum += len;
                if (total > 0) {
                    final float progress = sum * 1.0f / total;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            inProgress(progress, total, id);
                        }
                    });
                }
            }
        }
        return Boolean.TRUE;
    }
}
