package com.hyphenate.easeui.widget.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.blankj.utilcode.util.PermissionUtils;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.c.DoneCallback;

import java.util.List;

/**
 * Permission checks for the float window and the screens that record or take pictures.
 */
public class PermissionUtil {

    /** Whether the app may draw over other apps. */
    static boolean hasPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Requests the permissions; onGranted runs once all are granted. Before asking again after a
     * refusal the rationale is shown.
     */
    public static void getPermission(final DoneCallback onGranted, final String rationale, String... permissions) {
        PermissionUtils.permission(permissions)
                .rationale((activity, shouldRequest) -> {
                    ToastUtils.show(rationale);
                    shouldRequest.again(true);
                })
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        onGranted.onDone();
                    }

                    @Override
                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                        ToastUtils.show(rationale);
                    }
                })
                .request();
    }
}
