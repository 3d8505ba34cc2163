/*
 * Draws the camera preview through OpenGL ES 2. onSurfaceCreated builds an external texture, its
 * SurfaceTexture and two shader programs, then has the subclass open the camera. Each onDrawFrame
 * latches the newest image, passes it with the latest NV21 bytes to the listener, and draws
 * whichever texture comes back over the whole viewport. Camera switching and pausing are queued
 * onto the GL thread, where the camera, texture and programs live.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders a camera preview on a GLSurfaceView: the camera writes into an external texture, each
 * frame (NV21 bytes and texture) goes through the listener's onDrawFrame, and the texture it
 * returns is drawn over the whole view. Subclasses open and close the camera, on the GL thread.
 */
public abstract class BaseCameraRenderer implements GLSurfaceView.Renderer {

    /**
     * Passes positions through unchanged and maps texture coordinates by uTexMatrix, the camera's
     * transform or the identity.
     */
    private static final String VERTEX = "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_2D = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    /**
     * The same fragment shader with the sampler type swapped and the extension directive that
     * external textures require placed first.
     */
    private static final String FRAGMENT_OES = "#extension GL_OES_EGL_image_external : require\n"
            + FRAGMENT_2D.replace("sampler2D", "samplerExternalOES");
    /**
     * A full-screen quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final FloatBuffer VERTICES = GlUtil.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    /**
     * Texture coordinates for the same four corners, so the whole texture covers the quad.
     */
    private static final FloatBuffer TEX_COORDS = GlUtil.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    protected final Activity activity;
    protected final GLSurfaceView glSurfaceView;
    protected final Camera1Renderer.OnRendererStatusListener listener;
    protected int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    protected int cameraOrientation = 270;
    protected int cameraWidth = 1280;
    protected int cameraHeight = 720;
    protected int cameraTextureId;
    protected SurfaceTexture surfaceTexture;
    /**
     * Volatile so bytes written from another thread are seen on the GL thread; drawing is skipped
     * while it is null.
     */
    protected volatile byte[] cameraNv21Byte;

    private final float[] texMatrix = new float[16];
    /**
     * Used for textures that come back from the listener already upright, in place of the camera's
     * transform.
     */
    private final float[] identity = new float[16];
    private int oesProgram;
    private int texProgram;

    protected BaseCameraRenderer(Activity activity, GLSurfaceView glSurfaceView, Camera1Renderer.OnRendererStatusListener listener) {
        this.activity = activity;
        this.glSurfaceView = glSurfaceView;
        this.listener = listener;
        Matrix.setIdentityM(identity, 0);
    }

    protected abstract void openCamera(int cameraFacing);

    protected abstract void closeCamera();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        cameraTextureId = GlUtil.createTextureObject(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
        surfaceTexture = new SurfaceTexture(cameraTextureId);
        // Each new camera frame asks the view for another render, which calls onDrawFrame.
        surfaceTexture.setOnFrameAvailableListener(texture -> glSurfaceView.requestRender());
        oesProgram = GlUtil.createProgram(VERTEX, FRAGMENT_OES);
        texProgram = GlUtil.createProgram(VERTEX, FRAGMENT_2D);
        // Opened after the SurfaceTexture exists, since it is what the subclass gets for the
        // preview.
        openCamera(cameraFacing);
        listener.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        listener.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Latches the newest camera image into the texture even before any NV21 bytes arrive, so
        // frames keep being consumed.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        if (cameraNv21Byte == null) {
            return;
        }
        // The listener may return the camera texture unchanged or a texture of its own; the
        // timestamp is the latched frame's.
        int texture = listener.onDrawFrame(cameraNv21Byte, cameraTextureId, cameraWidth, cameraHeight, identity, texMatrix, surfaceTexture.getTimestamp());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // The camera's own texture is external; a processed frame comes back as a 2D texture.
        if (texture == cameraTextureId) {
            draw(oesProgram, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, texMatrix);
        } else {
            draw(texProgram, GLES20.GL_TEXTURE_2D, texture, identity);
        }
    }

    private void draw(int program, int target, int texture, float[] matrix) {
        GLES20.glUseProgram(program);
        // Texture unit 0 is used, which is the sampler uniform's default value, so the sampler is
        // never set.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, matrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex, so a stride of 8 bytes (2 × 4).
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 8, TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
        // Unbinding and clearing the program leave no state for the listener's own GL work in the
        // next frame.
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    /** Front to back camera and back; the listener is told the new camera. */
    public void switchCamera() {
        // Runs on the GL thread, since the camera and texture belong to it.
        glSurfaceView.queueEvent(() -> {
            closeCamera();
            cameraFacing = cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            // Cleared so no bytes from the previous camera reach the listener before the new
            // camera delivers.
            cameraNv21Byte = null;
            openCamera(cameraFacing);
            // The orientation passed is the field's value, which this class does not change on a
            // switch.
            listener.onCameraChanged(cameraFacing, cameraOrientation);
        });
    }

    /** The surface (and with it the camera) is created again once the view resumes. */
    public void onResume() {
        glSurfaceView.onResume();
    }

    public void onPause() {
        // The release work is queued to the GL thread ahead of pausing the view; the
        // SurfaceTexture is released and nulled so that onSurfaceCreated makes a new one.
        glSurfaceView.queueEvent(() -> {
            closeCamera();
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
            cameraNv21Byte = null;
            // The listener is told after the camera and texture are gone.
            listener.onSurfaceDestroy();
        });
        glSurfaceView.onPause();
    }
}
