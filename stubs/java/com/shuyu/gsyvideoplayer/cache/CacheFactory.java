// Stand-in for GSYVideoPlayer (not served here; a native player): chooses the cache manager class for
// cache-while-playing.
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    public static void setCacheManager(Class<?> cacheManager) {
        // ProxyCacheManager is the only cache manager of this stand-in, and nothing is played through it
    }
}
