package com.qw.commonutilslib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Version floor, APK install and copying text.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /** True when this build is older than minVersion, so the update may not be skipped. */
    public static boolean checkMinVersion(String minVersion) {
        return AppVersionUtils.isNewerVersion(minVersion);
    }

    /** Opens the system installer for the downloaded APK. */
    public static void installApk(Context context, String apkPath) {
        File apk = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static void copyText(String text) {
        ClipboardUtils.copyText(text);
    }
}
