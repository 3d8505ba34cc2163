/*
 * Contract for requesting the given permissions with a rationale string, with a listener callback
 * for the outcome.
 */
package com.qw.commonutilslib;

public interface PermissionRequester {
    interface PermissionGrantListener {
            void agreeAllPermission();
    }

    void requestPermissionsWithRationale(PermissionGrantListener permissionGrantListener, String rationale, String... permissions);

}
