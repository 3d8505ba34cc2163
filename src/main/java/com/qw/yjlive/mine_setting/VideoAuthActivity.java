/*
 * Runs a video verification screen. On start it asks the server for the current verification
 * status and sets the frame image, the preview URL and the confirm button from the answer. Tapping
 * the video area previews the uploaded or local video; when there is neither, it requests
 * permissions and launches the system camera. The recorded file, whose path createMediaFile stores
 * in videoFilePath, is read back in onActivityResult, compressed with a bitrate cap and uploaded.
 * The upload result fills authUrl and frameImg, which submitVideoAuth sends when confirm is
 * pressed, so a capture must pass through createMediaFile before onActivityResult can compress it.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.compressor.video.VideoCompressor;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PermissionConstants;
import com.qw.commonutilslib.PermissionRequester;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.VideoAuthRequestBean;
import com.qw.commonutilslib.bean.VideoAuthResultBean;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.FileUtils;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoAuthActivity extends BaseActivity {

    /**
     * Content URI given to the camera as EXTRA_OUTPUT; onActivityResult falls back to it when the
     * returned Intent carries no data.
     */
    Uri videoUri = null;
    Uri outputUri = null;

    private ImageView videoThumbnailView;
    private RelativeLayout uploadLayout;
    private NiceImageView framePreview;
    private TextView uploadTipsView;
    private Button confirmButton;

    /**
     * Compressed file that is uploaded next or already was; a failed upload clears it so the next
     * tap records again.
     */
    private File videoFile;
    /**
     * Absolute path of the file createMediaFile made; onActivityResult reads the bitrate from this
     * path and compresses it.
     */
    String videoFilePath;

    /**
     * Remote video address; when non-empty, tapping the video previews it instead of recording. It
     * is set from the upload result or, for statuses other than "0" and "2", from the server's
     * authUrl.
     */
    private String videoUrl;
    private String authUrl;
    private String frameImg;

    @Override
    public void findView(View view) {
        videoThumbnailView = view.findViewById(R.id.iv_video);
        confirmButton = view.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        videoThumbnailView.setOnClickListener(this);
        framePreview = view.findViewById(R.id.iv_frame);
        uploadTipsView = view.findViewById(R.id.tv_upload_video_tips);
        uploadLayout = view.findViewById(R.id.rl_upload_video);
        uploadLayout.setOnClickListener(this);

    }

    @Override
    public void initData() {
        queryAuthStatus();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_video_auth;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //提交认证
            case R.id.btn_confirm:
                submitVideoAuth();
                break;
            case R.id.rl_upload_video:
            case R.id.iv_video:
                previewOrRecordVideo();
                break;
        }
    }

    /**
     * Every response path dismisses the loading dialog shown here. Only the response code "200"
     * closes the screen; any other code leaves it open so the user can submit again.
     */
    private void submitVideoAuth() {
        showLoadingDialog();
        VideoAuthRequestBean videoAuthRequestBean = new VideoAuthRequestBean();
        videoAuthRequestBean.setAuthUrl(authUrl);
        videoAuthRequestBean.setFrameImg(frameImg);
        apiClient.submitVideoAuth(videoAuthRequestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            public void handleResult(NetBaseResponseBean result) {
                dismissLoadingDialog();
                if (TextUtils.equals("200", result.getCode())) {
                    ToastUtils.show("提交成功");
                    finish();
                } else {
                    ToastUtils.show("提交失败，请重试");
                }

            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Called from the compressor's finish callback, and starts the upload through runOnUiThread.
     * When videoFile is null it returns before any request is made.
     */
    private void uploadRecordedVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoFile == null) {
                    return;
                }
                apiClient.uploadFile(10004, videoFile, new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((NetBaseResponseBean) o);
                    }

                    public void handleResult(NetBaseResponseBean<UploadResultBean> result) {
                        handleUploadResult(result);
                    }

                    @Override
                    public void onError(String msg) {
                        // Both branches clear videoUrl and videoFile, so the next tap on the video
                        // area starts a new recording. Only the message "response body is null" is
                        // not shown to the user.
                        if (TextUtils.equals("response body is null", msg)) {
                            dismissLoadingDialog();
                            videoUrl = "";
                            videoFile = null;
                        } else {
                            dismissLoadingDialog();
                            ToastUtils.show(msg);
                            videoUrl = "";
                            videoFile = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Also dismisses the loading dialog that was opened when compression
                        // started.
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }

    /**
     * Chooses by priority: a remote URL first, then the local compressed file, and a new recording
     * only when both are absent.
     */
    private void previewOrRecordVideo() {
        if (!TextUtils.isEmpty(videoUrl)) {
            VideoPreviewActivity.start(this, videoUrl, "");

        } else if (videoFile != null) {
            VideoPreviewActivity.start(this, videoFile.getPath(), "");
        } else {
            requestPermissionAndRecord();
        }
    }

    /**
     * authUrl and frameImg are only set here, so the values submitVideoAuth submits come from the
     * last successful upload.
     */
    private void handleUploadResult(NetBaseResponseBean<UploadResultBean> result) {
        // Precondition: the upload response carries data, since getData() is read without a check.
        // The frame image loaded below also hides the upload tip.
        UploadResultBean data = result.getData();
        String videoImgUrl = data.getVideoImg();
        videoUrl = data.getUrl();
        authUrl = videoUrl;
        frameImg = videoImgUrl;
        loadFrameImage(videoImgUrl);
    }

    private void queryAuthStatus() {
        apiClient.getVideoAuthResult(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            public void handleResult(NetBaseResponseBean<VideoAuthResultBean> result) {
                handleAuthResult(result);
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * With no data the screen keeps its initial layout. Otherwise the confirm button is hidden for
     * status "0" or "1" and shown for any other value, and then one branch runs. "0" shows a
     * dialog whose button closes the screen. "2" shows a dialog whose button re-shows confirm and
     * the upload tip. Every other status stores the server's authUrl as videoUrl so that tapping
     * previews it.
     */
    private void handleAuthResult(NetBaseResponseBean<VideoAuthResultBean> result) {
        VideoAuthResultBean videoAuthResultBean = result.getData();
        if (videoAuthResultBean == null) {
            return;
        }
        String status = videoAuthResultBean.getStatus();
        updateConfirmVisibility(status);
        if (TextUtils.equals("0", status)) {
            DialogUtils.showSimpleConfirmDialog("您的资料已提交审核，1-2个工作日完成审核",
                    "", "我知道了", new TwoButtonListener() {
                        @Override
                        public void rightClick() {
                            finish();
                        }

                        @Override
                        public void leftClick() {

                        }
                    });
        } else if (TextUtils.equals("2", status)) {
            DialogUtils.showSimpleConfirmDialog("认证不通过，请重新提交资料审核",
                    "", "我知道了", new TwoButtonListener() {
                        @Override
                        public void rightClick() {
                            confirmButton.setVisibility(View.VISIBLE);
                            uploadTipsView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void leftClick() {

                        }
                    });
        } else {
            videoUrl = videoAuthResultBean.getAuthUrl();
        }
        // Runs right after a dialog is shown, so for status "2" the tip is hidden here and only
        // comes back when the dialog button is tapped.
        loadFrameImage(videoAuthResultBean.getFrameImg());
    }

    private void updateConfirmVisibility(String status) {
        if (TextUtils.equals("0", status) || TextUtils.equals("1", status)) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the upload tip even when url is empty, so a call without an image still removes the
     * tip.
     */
    private void loadFrameImage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).into(framePreview);
        }
        uploadTipsView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * agreeAllPermission is the only callback overridden here, so recording starts only once every
     * permission in RECORD_VIDEO_PERMISSIONS is granted.
     */
    private void requestPermissionAndRecord() {
        requestPermissionsWithRationale(new PermissionRequester.PermissionGrantListener() {
            @Override
            public void agreeAllPermission() {
                startVideoCapture();
            }
        }, "视频录制需要权限", PermissionConstants.RECORD_VIDEO_PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the request code startVideoCapture passes to startActivityForResult, so the two
        // values must stay equal.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            // Prefers the URI returned by the camera and falls back to videoUri. The URI only
            // decides whether to go on, because compression reads videoFilePath.
            Uri selectedVideoUri = (data == null || data.getData() == null) ? videoUri : data.getData();
            if (selectedVideoUri != null) {
                File compressedVideoDir = new File(FileUtils.getDirPath(Utils.getApp(),
                        "silicompressor/videos"));
                // Continues when the directory was just created or already exists; otherwise
                // nothing is compressed or uploaded.
                if (!compressedVideoDir.mkdirs() && !compressedVideoDir.isDirectory()) {
                    return;
                }
                try {
                    final String outputPath =
                            compressedVideoDir.getPath() + File.separator + "VIDEOSIMMER_"
                                    + (new SimpleDateFormat("yyyyMMdd_HHmmss")).format(new Date())
                                    + ".mp4";
                    // release() in finally frees the retriever even when setDataSource throws;
                    // that exception then reaches the outer catch.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    String bitrate;
                    try {
                        retriever.setDataSource(videoFilePath);
                        bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    } finally {
                        retriever.release();
                    }
                    // A null or non-numeric bitrate makes parseInt throw, and the outer catch ends
                    // the step with no compression or upload. The next line caps the rate at
                    // 2160000: a 5000000 source is compressed at 2160000, while a 1500000 source
                    // stays at 1500000.
                    int minBitrate = Integer.parseInt(bitrate);
                    int maxBitrate = minBitrate > 2160000 ? 2160000 : minBitrate;

                    VideoCompressor.compress(videoFilePath, outputPath,
                            0, 0, maxBitrate, new VideoCompressor.CompressCallback() {
                                @Override
                                public void onStart() {
                                    showLoadingDialog();
                                }

                                @Override
                                public void onProgress(float percent) {
                                }

                                @Override
                                public void onFinish(boolean success) {
                                    // The loading dialog shown in onStart is dismissed here only
                                    // on failure. On success the upload callbacks in
                                    // uploadRecordedVideo dismiss it.
                                    if (success) {
                                        videoFile = new File(outputPath);
                                        uploadRecordedVideo();
                                    } else {
                                        dismissLoadingDialog();
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Launches the camera only when some activity resolves the capture intent. The intent asks for
     * at most 15 seconds at quality 1 (high) and writes to a FileProvider URI for a new file. It
     * is started from the top activity with request code 200, which onActivityResult must match.
     * An IOException from createMediaFile aborts the capture.
     */
    public void startVideoCapture() {
        Activity activity = ActivityUtils.getInstance().getTopActivity();
        Intent intentVideoCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intentVideoCapture.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intentVideoCapture.resolveActivity(activity.getPackageManager()) != null) {
            try {
                // Create the file the recorded video is written to
                File photoFile = createMediaFile(MEDIA_TYPE_VIDEO);
                intentVideoCapture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
                intentVideoCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                videoUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photoFile);
                intentVideoCapture.putExtra(MediaStore.EXTRA_OUTPUT, videoUri);
                LogUtils.debug("VideoUri: " + videoUri.toString());
                activity.startActivityForResult(intentVideoCapture, 200);
            } catch (IOException ex) {
                // Error occurred while creating the File
                ex.printStackTrace();
            }
        }
    }

    /**
     * Type codes for createMediaFile. Only MEDIA_TYPE_IMAGE is tested, so any other value gives a
     * VID_ name and an .mp4 suffix.
     */
    static final int MEDIA_TYPE_IMAGE = 1;
    static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * The prefix is JPEG_ or VID_ plus the timestamp and an underscore; the two-argument
     * createTempFile adds its own random part before the suffix and uses the default
     * temporary-file directory. Storing the path in videoFilePath is the side effect
     * onActivityResult depends on.
     */
    private File createMediaFile(int type) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String mediaFileName = ((type == MEDIA_TYPE_IMAGE) ? "JPEG_" : "VID_") + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(MEDIA_TYPE_IMAGE == type ? Environment.DIRECTORY_PICTURES : Environment.DIRECTORY_MOVIES);
        File mediaFile = File.createTempFile(mediaFileName, ((type == MEDIA_TYPE_IMAGE) ? ".jpg" : ".mp4"));
        videoFilePath = mediaFile.getAbsolutePath();
        LogUtils.debug("mCurrentPhotoPath: " + videoFilePath);
        return mediaFile;
    }
}
