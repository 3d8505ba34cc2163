/*
 * Pre-downloads one video at a time through the local caching proxy of the AndroidVideoCache
 * library, so later playback can be served from cache. startCache reports success at once for a
 * URL that is already cached, and ignores the call while a download is running. Otherwise it
 * issues an HTTP GET for the proxy URL and relays progress, success and error to the caller's
 * callback. The callback and the current request are shared fields; release clears both and shuts
 * the proxy down, and each finished or failed download calls it.
 */
package com.qw.commonutilslib.utils;

import android.text.TextUtils;
import android.util.Log;

import com.qw.commonutilslib.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

/**
 * 视频缓存管理类
 */
public class VideoCacheManager2 {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static VideoCacheManager2 instance;
    /**
     * Taken once, when the instance is built, from the player library's proxy manager; release
     * shuts this same server down.
     */
    private com.danikula.videocache.HttpProxyCacheServer proxyCache = com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.instance().getProxy(Utils.getApp());
    /**
     * Non-null only while a download is in flight; isCaching relies on that.
     */
    private RequestCall currentRequest;
    private ProgressResponseCallback callback;

    /**
     * The null check is repeated inside the lock, so two threads racing on the first call still
     * end up with one instance.
     */
    public static VideoCacheManager2 getInstance() {
        if (instance == null) {
            synchronized (VideoCacheManager2.class) {
                if (instance == null) {
                    instance = new VideoCacheManager2();
                }
            }
        }
        return instance;
    }

    public boolean isCaching(){
        return currentRequest != null;
    }

    public void startCache(String url, ProgressResponseCallback callback) {
        Log.d("VideoCacheManager", "startCache: "+url);
        // Set before any check, so a call made while a download runs gives the running download a
        // new listener even though it starts nothing itself.
        this.callback = callback;
        if (TextUtils.isEmpty(url)) {
            Log.e("VideoCacheManager", "startCache: url is null");
            return;
        }
        // When proxyCache.isCached(url) is true, the listener gets onResponse(true, 0) right away
        // and no request is made.
        if (proxyCache.isCached(url)) {
            if (callback != null) {
                callback.onResponse(true,0);
            }
            return;
        }
        if(isCaching()){
            Log.d("VideoCacheManager", "startCache: \u53ea\u80fd\u540c\u65f6\u7f13\u5b58\u4e00\u4e2a\u89c6\u9891");
            return;
        }
        // The request goes to the proxy's local URL, so the proxy writes the data into its cache
        // while this GET reads it.
        String url2 = proxyCache.getProxyUrl(url);
        currentRequest = OkHttpUtils.get().url(url2).build();
        currentRequest.execute(new ProgressResponseCallback() {
            @Override
            public void onResponse(Object response, int id) {
                // The response object must be a Boolean, or this cast throws.
                handleResponse((Boolean) response, id);
            }
            @Override
            public void onError(Call call, Exception e, int id) {
                // release() clears the callback field, so keep it first
                ProgressResponseCallback listener = VideoCacheManager2.this.callback;
                release();
                if (listener != null) {
                    listener.onError(call, e, id);
                }
            }

            public void handleResponse(Boolean response, int id) {
                // The listener is read before release nulls the field, then called afterwards.
                ProgressResponseCallback listener = VideoCacheManager2.this.callback;
                release();
                if (listener != null) {
                    listener.onResponse(response, id);
                }
            }
            @Override
            public void inProgress(float progress, long total, int id) {
                // The field is read on every tick, so a listener swapped in by a later startCache
                // call gets the progress from then on.
                if (VideoCacheManager2.this.callback != null) {
                    VideoCacheManager2.this.callback.inProgress(progress, total, id);
                }
                Log.d("VideoCacheManager", "inProgress: "+(progress*100));

            }
        });

    }

    /**
     * Safe to call when nothing is running: the request is cancelled only if present.
     */
    public void release() {
        this.callback = null;
        if (currentRequest != null) {
            currentRequest.cancel();
            currentRequest = null;
        }
        if (proxyCache != null) {
            proxyCache.shutdown();
        }
    }


}
