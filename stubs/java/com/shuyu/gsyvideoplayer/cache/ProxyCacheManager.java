// Stand-in for GSYVideoPlayer (not served here; a native player): the cache manager that owns the shared
// AndroidVideoCache proxy.
package com.shuyu.gsyvideoplayer.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class ProxyCacheManager {
    private static ProxyCacheManager proxyCacheManager;
    private HttpProxyCacheServer proxy;

    public static synchronized ProxyCacheManager instance() {
        if (proxyCacheManager == null) {
            proxyCacheManager = new ProxyCacheManager();
        }
        return proxyCacheManager;
    }

    public static HttpProxyCacheServer getProxy(Context context) {
        ProxyCacheManager manager = instance();
        if (manager.proxy == null) {
            manager.proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return manager.proxy;
    }
}
