package com.qw.commonutilslib;

public interface PermissionRequester {
    interface PermissionGrantListener {
            void agreeAllPermission();
    }

    void requestPermissions3(PermissionGrantListener permissionGrantListener, String rationale, String... permissions);

}
