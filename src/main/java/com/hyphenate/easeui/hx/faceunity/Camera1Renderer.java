/*
 * Opens the first camera whose facing matches the request and sets up an NV21 preview at the
 * supported size nearest 1280x720 in pixel count. The preview pictures go into the base renderer's
 * surfaceTexture, and each preview frame is copied into cameraNv21Byte. Three callback buffers
 * take turns: the camera fills one, and onPreviewFrame copies it and hands it straight back.
 * openCamera and closeCamera override the base renderer's hooks. openCamera fills the inherited
 * cameraWidth, cameraHeight and cameraOrientation, which onDrawFrame later receives.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * The camera preview renderer over the android.hardware.Camera API: NV21 frames from a preview
 * callback, pictures into the renderer's external texture.
 */
public class Camera1Renderer extends BaseCameraRenderer implements Camera.PreviewCallback {

    public interface OnRendererStatusListener {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        /** Returns the texture to show for this frame. */
        int onDrawFrame(byte[] cameraNv21Byte, int cameraTexture, int cameraWidth, int cameraHeight, float[] mtx, float[] texMtx, long timeStamp);

        void onSurfaceDestroy();

        void onCameraChanged(int cameraFacing, int cameraOrientation);
    }

    private Camera camera;

    public Camera1Renderer(Activity activity, GLSurfaceView glSurfaceView, OnRendererStatusListener listener) {
        super(activity, glSurfaceView, listener);
    }

    @Override
    protected void openCamera(int cameraFacing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The loop stops as soon as a camera opens, so info still holds that camera's data when
        // the display orientation is set below.
        for (int i = 0; i < Camera.getNumberOfCameras() && camera == null; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == cameraFacing) {
                camera = Camera.open(i);
                cameraOrientation = info.orientation;
            }
        }
        // With no camera of that facing, the size and orientation fields keep their earlier values
        // and no preview starts.
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // sizes.get(0) in closestSize needs at least one supported size.
        Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
        cameraWidth = size.width;
        cameraHeight = size.height;
        parameters.setPreviewSize(cameraWidth, cameraHeight);
        parameters.setPreviewFormat(ImageFormat.NV21);
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(CameraUtils.getDisplayOrientation(activity, info));
        // NV21 takes 1.5 bytes per pixel: a full Y plane plus a half-size interleaved VU plane. At
        // 1280x720 each buffer is 1,382,400 bytes. With buffered callbacks, a frame is delivered
        // only while a buffer is queued.
        for (int i = 0; i < 3; i++) {
            camera.addCallbackBuffer(new byte[cameraWidth * cameraHeight * 3 / 2]);
        }
        camera.setPreviewCallbackWithBuffer(this);
        try {
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The supported preview size nearest to 1280x720 in pixel count. */
    private Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            // Example: 1280x720 gives a distance of 0, 640x480 gives 614,400, and 1920x1080 gives
            // 1,152,000, so 1280x720 wins. Because the test is strict, the earlier size wins a
            // tie.
            if (Math.abs(size.width * size.height - 1280 * 720) < Math.abs(best.width * best.height - 1280 * 720)) {
                best = size;
            }
        }
        return best;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The copy outlives the buffer. The buffer is requeued at once so one of the three is free
        // for the next frame.
        cameraNv21Byte = data.clone();
        camera.addCallbackBuffer(data);
    }

    @Override
    protected void closeCamera() {
        // Removes the callback before stopping the preview and releasing. Setting camera to null
        // makes a second call do nothing and lets openCamera's loop search again.
        if (camera != null) {
            camera.setPreviewCallbackWithBuffer(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
