// Stand-in for AndroidVideoCache (com.danikula:videocache, not served here): no local proxy server runs. A url
// counts as cached when its file is in the cache folder (cache dir/video-cache, named by the url's MD5 and
// extension, as the library names it); getProxyUrl gives that file, else the url itself (what the library
// answers while its proxy is not running).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HttpProxyCacheServer {
    private final File cacheRoot;

    public HttpProxyCacheServer(Context context) {
        cacheRoot = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        File file = getCacheFile(url);
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    public boolean isCached(String url) {
        return getCacheFile(url).exists();
    }

    public void shutdown() {
        // no proxy server runs here, so there is nothing to stop
    }

    private File getCacheFile(String url) {
        int dot = url.lastIndexOf('.');
        String extension = dot > url.lastIndexOf('/') && dot + 6 > url.length() ? "." + url.substring(dot + 1) : "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes());
            return new File(cacheRoot, String.format("%032x", new BigInteger(1, digest)) + extension);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
