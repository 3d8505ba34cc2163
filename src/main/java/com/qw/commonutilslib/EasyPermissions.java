package com.qw.commonutilslib;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Convenience class with static methods for asking permissions, and handling the various fallbacks.
 *
 */
@SuppressLint("NewApi")
public class EasyPermissions {

    /**
     * Start of the countdown used by generateRequestCode(). The first code returned is 0x7FFE (32766).
     */
    private static Integer requestCodeCounter=0x7FFF;
    private static ArrayList<Integer> excludedRequestCodes=new ArrayList<Integer>(){};

    /**
     * Check whether an app has permissions
     *
     * @param context Context
     * @param perms   permissions to check
     * @return true if has permissions
     */
    public static boolean hasPermissions(Context context, String... perms) {
        // Always return true for SDK < M
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 nothing is checked. An empty perms list also yields true.
            return true;
        }
        for (String perm : perms) {
            boolean hasPerm = (ContextCompat.checkSelfPermission(context, perm) ==
                    PackageManager.PERMISSION_GRANTED);
            if (!hasPerm) {
                return false;
            }
        }
        return true;
    }

    /**
     * Request permissions, <b>must</b> be called from an Activity
     * or Fragment to receive permissions result.
     *
     * @param object     Activity or Fragment requesting permissions.
     * @param rationale  a message explaining why the application needs this permission
     * @param requestCode request code to track this request.
     * @param perms      a list of permissions to request.
     */
    public static void requestPermissions(final Object object, String rationale, final int requestCode, final String... perms) {
        // Uses the platform OK and Cancel strings for the rationale dialog buttons.
        requestPermissions(object, rationale, android.R.string.ok, android.R.string.cancel, requestCode, perms);
    }


    /**
     * Request permissions, showing a rationale dialog first if needed. <b>Must</b> be called
     * from an Activity or Fragment to receive permissions result.
     *
     * @param object           Activity or Fragment requesting permissions. Should implements {@link PermissionCallbacks}
     * @param rationale        a message explaining why the application needs this permission
     * @param positiveButton   custom text for positive button in rationale dialog.
     * @param negativeButton   custom text for negative button in the rationale dialog.
     * @param requestCode    request code to track this request.
     * @param perms          a list of permissions to request.
     */
    public static void requestPermissions(final Object object,
                                          String rationale,
                                          int positiveButton,
                                          int negativeButton,
                                          final int requestCode,
                                          final String... perms) {
        // Make sure the caller is an Activity or a Fragment before dispatching the request
        checkCallingObjectSuitability(object);

        boolean shouldShowRationale = false;
        for (String perm : perms) {
            // One permission that needs a rationale is enough to show the dialog for the whole
            // set.
            shouldShowRationale = shouldShowRationale || shouldShowRequestPermissionRationale(object, perm);
        }

        if (shouldShowRationale) {
            Activity activity = getActivity(object);
            // A Fragment not attached to an Activity yields null here. The request is then dropped
            // with no callback.
            if(activity==null)return;
            new AlertDialog.Builder(activity)
                    .setMessage(rationale)
                    .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            executePermissionsRequest(object, perms, requestCode);
                        }
                    })
                    .setNegativeButton(negativeButton,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the rationale reports every requested permission as denied
                            // without asking the system.
                            if (object instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, Arrays.asList(perms));
                            }
                        }
                    })
                    .create()
                    .show();
        } else {
            executePermissionsRequest(object, perms, requestCode);
        }
    }

    /**
     * <b>NOTE</b>: This method should be called explicitly from
     * {@link android.app.Activity#onRequestPermissionsResult(int, String[], int[])}
     * or
     * {@link android.app.Fragment#onRequestPermissionsResult(int, String[], int[])}
     *
     * <p>This method dispatches the results to {@link PermissionCallbacks}
     *
     * @param requestCode  requestCode parameter received from the result.
     * @param permissions  permissions parameter received from the result.
     * @param grantResults grantResults parameter received from the result.
     */
    public static void onRequestPermissionsResult(int requestCode,
                                                  String[] permissions,
                                                  int[] grantResults,
                                                  Object object) {
        checkCallingObjectSuitability(object);

        // Create a list of denied and accepted permissions
        ArrayList<String> accepted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        // grantResults is read at the same index as permissions, so both arrays must be the same
        // length. Empty arrays trigger no callback at all.
        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                accepted.add(perm);
            } else {
                denied.add(perm);
            }
        }

        // Report granted permissions, if any.
        if (!accepted.isEmpty()) {
            // Granted permissions are reported before denied ones.
            if (object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsGranted(requestCode, accepted);
            }
        }

        // Report denied permissions, if any.
        if (!denied.isEmpty()) {
            if (object instanceof PermissionCallbacks) {
                ((PermissionCallbacks) object).onPermissionsDenied(requestCode, denied);
            }
        }

        // onAllPermissionsGranted fires only when every result was granted. A partial grant
        // reports both lists and skips it.
        if(!accepted.isEmpty()&&denied.isEmpty()){
            if(object instanceof PermissionCallbacks){
                ((PermissionCallbacks) object).onAllPermissionsGranted();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean shouldShowRequestPermissionRationale(@NonNull Object object, @NonNull String perm) {
        if (object instanceof Activity) {
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) object, perm);
        } else if (object instanceof Fragment) {
            return ((Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).shouldShowRequestPermissionRationale(perm);
        } else {
            // Unsupported callers never get a rationale.
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void executePermissionsRequest(@NonNull Object object, @NonNull String[] perms, int requestCode) {
        // Validated again here because this is also reached later, from the dialog button.
        checkCallingObjectSuitability(object);

        if (object instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) object, perms, requestCode);
        } else if (object instanceof Fragment) {
            ((Fragment) object).requestPermissions(perms, requestCode);
        } else if (object instanceof android.app.Fragment) {
            ((android.app.Fragment) object).requestPermissions(perms, requestCode);
        }
    }

    private static Activity getActivity(Object object){
        if (object instanceof Activity) {
            return (Activity) object;
        } else if (object instanceof Fragment) {
            return ((Fragment) object).getActivity();
        } else if (object instanceof android.app.Fragment) {
            return ((android.app.Fragment) object).getActivity();
        } else {
           return null;
        }
    }

    private static void checkCallingObjectSuitability(Object object) {
        // Make sure Object is an Activity or Fragment
        boolean isActivity = object instanceof Activity;
        boolean isSupportFragment = object instanceof Fragment;
        boolean isAppFragment = object instanceof android.app.Fragment;
        boolean isMinSdkM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

        // An Activity or a support Fragment is always accepted, and a framework Fragment only on
        // API 23 and up. Null or any other type throws.
        if (!(isSupportFragment || isActivity || (isAppFragment && isMinSdkM))) {
            if (isAppFragment) {
                throw new IllegalArgumentException("Target SDK needs to be greater than 23 if caller is android.app.Fragment");
            } else {
                throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * Callbacks for runtime permission requests.
     */
    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

        void onPermissionsGranted(int requestCode, List<String> perms);

        /**
         * permission denied
         * @param requestCode requestCode of the requested permissions
         * @param perms permissions denied
         */
        void onPermissionsDenied(int requestCode, List<String> perms);

        /**
         * Called only when every permission in the result was granted, after the grant callback.
         */
        void onAllPermissionsGranted();
    }

    /**
     * 生成一个动态Code
     */
    public static final int generateRequestCode(){
        // Hands out request codes counting down from 32766. After 0 is returned the counter wraps
        // back to 32767, so codes stay within 0 to 32766. Values contained in excludedRequestCodes
        // are skipped.
        synchronized (requestCodeCounter){
            int code;
            do{
                requestCodeCounter=requestCodeCounter-1;
                code = requestCodeCounter;
                if(requestCodeCounter<=0){
                    requestCodeCounter = 0x7FFF;
                }
            }while (excludedRequestCodes.contains(code));
            return code;
        }
    }
}
