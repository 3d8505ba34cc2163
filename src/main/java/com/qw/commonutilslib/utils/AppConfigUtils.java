package com.qw.commonutilslib.utils;

import com.qw.commonutilslib.UserSessionManager;

/**
 * Switches of the app's configuration.
 */
public final class AppConfigUtils {

    private AppConfigUtils() {
    }

    /** Whether the guidance page shows its login button text (UserSessionManager.featureSwitch). */
    public static boolean isLoginTextEnabled() {
        return UserSessionManager.featureSwitch;
    }
}
