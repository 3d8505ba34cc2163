package com.qw.commonutilslib;

import com.blankj.utilcode.util.EncryptUtils;

/**
 * Names and addresses of uploaded media.
 */
public final class MediaUrlUtils {

    private MediaUrlUtils() {
    }

    /** MD5 of the text as lower-case hex. */
    public static String digest(String text) {
        return EncryptUtils.encryptMD5ToString(text).toLowerCase();
    }

    /** An ASCII stand-in for a file name (e.g. one in Chinese), the same for the same name. */
    public static String encode(String name) {
        return digest(name);
    }

    /** An ASCII upload name, different on every upload of the same file. */
    public static String buildFileName(String name) {
        return digest(name + System.currentTimeMillis());
    }

    /** A media path the server returned, as a full address on the current server. */
    public static String getFullUrl(String path) {
        if (path == null || path.startsWith("http")) {
            return path;
        }
        String host = UserSessionManager.serverUrl;
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        return host.endsWith("/") || path.startsWith("/") ? host + path : host + "/" + path;
    }
}
