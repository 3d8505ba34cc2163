/*
 * Shows a front-camera preview with FaceUnity beauty controls, used as a setup step and optionally
 * before a video call. Camera1Renderer draws into the GLSurfaceView and calls back into this
 * activity for surface and frame events. Each frame passes through FURenderer, and the texture id
 * it returns is what gets displayed. The beauty panel swaps places with the button group, and
 * touches or the back key close it. Confirm releases FURenderer, then forwards this intent's
 * extras to VideoCallActivity when the "call_video" extra is true.
 */
package com.qw.yjlive.mine_setting;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.hyphenate.easeui.hx.VideoCallActivity;
import com.hyphenate.easeui.hx.faceunity.BaseCameraRenderer;
import com.hyphenate.easeui.hx.faceunity.Camera1Renderer;
import com.hyphenate.easeui.hx.faceunity.CameraUtils;
import com.hyphenate.easeui.hx.faceunity.GlUtil;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

public class FaceunitySettingActivity extends BaseActivity implements Camera1Renderer.OnRendererStatusListener {

    private BeautyControlView beautyView;

    private ImageView videoBeforeImage;
    protected GLSurfaceView surfaceView;

    protected BaseCameraRenderer renderer;
    /**
     * The front camera's orientation, read once in findView and passed to the FURenderer builder.
     */
    protected int cameraOrientation;
    protected FURenderer faceunityController;
    Group buttonGroup;

    boolean isVideoCall;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_faceunity_setting;
    }

    @Override
    public void findView(View view) {
        buttonGroup = view.findViewById(R.id.button_group);
        ImageView confirmView = view.findViewById(R.id.iv_faceuntiy_confirm);
        videoBeforeImage = view.findViewById(R.id.iv_faceuntiy_video_before);

        surfaceView = view.findViewById(R.id.surface_view);
        // GLSurfaceView needs the client version set before setRenderer, or it throws
        // IllegalStateException.
        surfaceView.setEGLContextClientVersion(GlUtil.getSupportGLVersion(this));
        // This activity is the renderer's status listener, so the surface and frame callbacks
        // below are driven by it.
        renderer = new Camera1Renderer(this, surfaceView, this);
        // The orientation must be read before createBeautyRenderer(), which passes it to the builder.
        cameraOrientation = CameraUtils.getFrontCameraOrientation();

        // faceunityController must exist before setRenderer, because the GL callbacks below use it
        // without a null check.
        createBeautyRenderer();

        surfaceView.setRenderer(renderer);
        // Draws only when a render is requested, not continuously.
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        view.findViewById(R.id.iv_back).setOnClickListener(this);
        view.findViewById(R.id.iv_faceuntiy_setting).setOnClickListener(this);
        confirmView.setOnClickListener(this);
        view.findViewById(R.id.iv_faceuntiy_switch).setOnClickListener(this);

        beautyView = view.findViewById(R.id.fu_beauty_view);
        // The panel's controls act directly on faceunityController.
        beautyView.setOnFUControlListener(faceunityController);
        // The simple panel model is chosen when the session user is female.
        beautyView.setSimpleModel(UserSessionManager.getInstance().isFemaleUser());

        // When true, the confirm button shows the call icon, the before-video image appears, and
        // confirm opens VideoCallActivity.
        isVideoCall = getIntent().getBooleanExtra("call_video", false);
        if (isVideoCall) {
            confirmView.setImageResource(R.drawable.icon_faceuntiy_call);
            videoBeforeImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                faceunityController.release(this);
                finish();
                break;
            case R.id.surface_view:

                break;
            // Opening the panel hides the buttons and the before-video image;
            // closeBeautyPanelIfOpen restores them.
            case R.id.iv_faceuntiy_setting:
                beautyView.setVisibility(View.VISIBLE);
                buttonGroup.setVisibility(View.GONE);
                videoBeforeImage.setVisibility(View.GONE);
                break;
            case R.id.iv_faceuntiy_confirm:
                faceunityController.release(this);
                // isVideoCall is true only when the "call_video" extra exists, so getExtras is
                // non-null and the call data is passed on whole.
                if (isVideoCall) {
                    Intent intent = new Intent(this, VideoCallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.iv_faceuntiy_switch:
                renderer.switchCamera();
                break;
            default:
                break;

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child closes the panel; the event still goes to the default
        // handling.
        closeBeautyPanelIfOpen();
        return super.onTouchEvent(event);
    }

    /**
     * Returns true only when it actually closed the panel, which lets onBackPressed use up the
     * key.
     */
    private boolean closeBeautyPanelIfOpen() {
        if (beautyView.getVisibility() == View.VISIBLE) {
            buttonGroup.setVisibility(View.VISIBLE);
            if (isVideoCall) {
                videoBeforeImage.setVisibility(View.VISIBLE);
            }
            beautyView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    private void createBeautyRenderer() {
        // FURenderer.setup runs before the builder.
        FURenderer.setup(this);
        faceunityController = new FURenderer.Builder(this)
                .setNeedFaceBeauty(true)
                .inputImageOrientation(cameraOrientation)
                .build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (beautyView != null) {
            beautyView.onResume();
        }
        // The camera renderer follows the activity's resume and pause.
        renderer.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        renderer.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSurfaceCreated() {
        faceunityController.onSurfaceCreated();
        // Beautification is switched on each time a GL surface is created.
        faceunityController.setBeautificationOn(true);
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
    }

    @Override
    public int onDrawFrame(byte[] cameraNv21Byte, int cameraTexture, int cameraWidth, int cameraHeight, float[] mtx, float[] floats, long timeStamp) {
        // The processed texture id is returned to the renderer, which displays it in place of the
        // raw camera texture.
        final int fuTextureId = faceunityController.onDrawFrame(cameraNv21Byte, cameraTexture, cameraWidth, cameraHeight);
        return fuTextureId;
    }

    @Override
    public void onSurfaceDestroy() {
        faceunityController.onSurfaceDestroyed();
    }

    @Override
    public void onCameraChanged(int frontCameraOrientation, int currentCameraType) {
        // Forwards the new orientation and camera type after switchCamera, so processing matches
        // the active camera.
        faceunityController.onCameraChanged(frontCameraOrientation, currentCameraType);
    }

    @Override
    public void onBackPressed() {
        // A first back press only closes an open panel; FURenderer is released and the screen is
        // left only when no panel is open.
        if (!closeBeautyPanelIfOpen()) {
            faceunityController.release(this);
            super.onBackPressed();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public Context getAppContext() {
        return this;
    }
}
