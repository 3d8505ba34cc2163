package com.hyphenate.easeui.hx.faceunity;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

/**
 * Camera facts for the preview: the front camera's sensor orientation and the rotation that
 * shows a camera upright on the screen.
 */
public final class CameraUtils {

    private CameraUtils() {
    }

    /** The front camera's sensor orientation in degrees; 270 when there is no front camera. */
    public static int getFrontCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return info.orientation;
            }
        }
        return 270;
    }

    /** The Camera.setDisplayOrientation value for this camera on the activity's display. */
    public static int getDisplayOrientation(Activity activity, Camera.CameraInfo info) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = rotation == Surface.ROTATION_90 ? 90 : rotation == Surface.ROTATION_180 ? 180 : rotation == Surface.ROTATION_270 ? 270 : 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }
}
