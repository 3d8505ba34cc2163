// Stand-in for FaceUnity Nama (the com.faceunity.nama module over the native libnama beauty renderer; not served
// here): there is no native renderer, so no beauty is applied and its settings have nothing to act on;
// onDrawFrame hands the camera texture back unchanged.
package com.faceunity.nama;

import android.content.Context;

public class FURenderer implements OnFUControlListener {
    private FURenderer() {
    }

    public static void setup(Context context) {
    }

    public void onSurfaceCreated() {
    }

    public void setBeautificationOn(boolean isOn) {
    }

    /** Draws one camera frame (NV21 bytes and its texture); returns the texture to show. */
    public int onDrawFrame(byte[] img, int tex, int w, int h) {
        return tex;
    }

    public void onSurfaceDestroyed() {
    }

    public void onCameraChanged(int cameraFacing, int inputImageOrientation) {
    }

    public void release(Context context) {
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setNeedFaceBeauty(boolean needFaceBeauty) {
            return this;
        }

        public Builder inputImageOrientation(int inputImageOrientation) {
            return this;
        }

        public FURenderer build() {
            return new FURenderer();
        }
    }
}
