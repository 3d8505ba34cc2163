package com.qw.commonutilslib.utils;

import android.content.Context;

import java.io.File;

/**
 * File names and app storage folders.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** The extension with its dot, e.g. ".mp3" for "a/b.mp3"; "" when the name has none. */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }

    /** A folder under the app's files storage (external when mounted), created if missing. */
    public static String getDirPath(Context context, String child) {
        File root = context.getExternalFilesDir(null);
        return makeDir(root != null ? root : context.getFilesDir(), child);
    }

    /** A folder under the app's cache (external when mounted), created if missing. */
    public static String getCacheDir(Context context, String child) {
        File root = context.getExternalCacheDir();
        return makeDir(root != null ? root : context.getCacheDir(), child);
    }

    private static String makeDir(File root, String child) {
        File dir = new File(root, child);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
