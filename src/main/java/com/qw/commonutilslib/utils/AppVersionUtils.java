package com.qw.commonutilslib.utils;

import com.blankj.utilcode.util.AppUtils;
import com.qw.commonutilslib.Utils;

/**
 * Comparison of this build's version with the server's.
 */
public final class AppVersionUtils {

    private AppVersionUtils() {
    }

    /** Debug builds are not offered updates. */
    public static boolean canCheckUpdate() {
        return !AppUtils.isAppDebug();
    }

    /**
     * True when version is higher than this build's versionName, compared number by number:
     * "1.2.10" is newer than "1.2.9"; a missing part counts as 0; a non-number part as 0.
     */
    public static boolean isNewerVersion(String version) {
        if (StringUtils.isEmptyOrNull(version)) {
            return false;
        }
        String[] other = version.trim().split("\\.");
        String[] mine = AppInfoUtils.getVersionName(Utils.getApp()).trim().split("\\.");
        for (int i = 0; i < Math.max(other.length, mine.length); i++) {
            int a = i < other.length ? toInt(other[i]) : 0;
            int b = i < mine.length ? toInt(mine[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
