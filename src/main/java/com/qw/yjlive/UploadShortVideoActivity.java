/*
 * Shows the user's uploaded short video with its audit state and lets them pick and upload a
 * replacement. initData fetches the remote list, and the first entry's video and cover become the
 * current preview while its status string is mapped to a view state. Every screen change goes
 * through updateStatusView, which stores the state in auditStatus and sets previewActive, the
 * icons and the confirm button. The click handlers branch on those two fields. Picking a file
 * moves to the local state -1, deleting returns to the remote or empty state, and a successful
 * upload finishes the activity.
 */
package com.qw.yjlive;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UploadUtil;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadShortVideoBean;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.dynamic.GLImage;

import java.util.ArrayList;
import java.util.List;

public class UploadShortVideoActivity extends BaseActivity {

    private TextView tipsText;
    private RelativeLayout container;
    private ImageView coverImage;
    private ImageView deleteButton;
    private ImageView pauseButton;
    private Button confirmButton;
    /**
     * Starts true, so discardLocalPick treats the screen as empty until loadMyShortVideo reports
     * at least one remote video; a failed load leaves it true.
     */
    private boolean noRemoteVideo = true;
    /**
     * Last value passed to updateStatusView; onPauseClick branches on it.
     */
    private int auditStatus;
    /**
     * Local video chosen in the picker, or null when no local pick is pending.
     */
    private GLImage selectedImage;

    /**
     * True in the empty (-2) and local-pick (-1) states and false in the three remote states; it
     * gates onDeleteClicked.
     */
    private boolean previewActive;
    /**
     * Remote video and cover URLs from the last load, kept so discardLocalPick can restore the
     * preview after a local pick is dropped.
     */
    private String remoteVideoUrl;
    private String remoteImageUrl;
    // 已上传视频的审核状态
    private int passedStatus;
    /**
     * currentVideoUrl and currentVideoPath are the pair handed to previewVideo as video and cover:
     * for a remote video the path holds the cover image URL, and for a local pick it holds the
     * file path.
     */
    private String currentVideoUrl;
    private String currentVideoPath;

    @Override
    public void findView(View view) {
        tipsText = view.findViewById(R.id.tv_upload_video);
        container = view.findViewById(R.id.rl_upload_video_container);
        coverImage = view.findViewById(R.id.iv_cover_portrait);
        deleteButton = view.findViewById(R.id.iv_delete);
        pauseButton = view.findViewById(R.id.iv_pause);
        confirmButton = view.findViewById(R.id.btn_confirm);
        pauseButton.setOnClickListener(v -> onPauseClick(v));
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));
    }

    private void onPauseClick(View v) {
        // States -2, 1 and 2 show the upload icon, so a tap opens the picker; in 0 (under review)
        // and -1 (local pick) it plays the current video instead. Example: a rejected video
        // (server "2", mapped to 1) taps into the picker.
        if (auditStatus == -2 || auditStatus == 1 || auditStatus == 2) {
            pickVideo();
        } else {
            previewVideo(currentVideoUrl, currentVideoPath);
        }
    }

    /**
     * Once a status has been applied, the confirm button is clickable only in state -1, and
     * onVideoSelected enters that state right after it sets selectedImage.
     */
    private void onConfirmClick(View v) {
        // selectedImage is set only by onVideoSelected and cleared by discardLocalPick.
        uploadVideo(selectedImage);
    }

    private void onDeleteClicked(View view) {
        // previewActive is true in -2 and -1, but the delete icon is hidden in -2, so this runs
        // after a local pick.
        if(previewActive) {
            // 切换状态
            discardLocalPick();
        }
    }

    @Override
    public void initData() {
        loadMyShortVideo();
    }

    private void pickVideo() {
        // Asks the picker for a single item; the callback converts each Photo into a GLImage and
        // hands the list to onVideoSelected, which uses only the first entry. An empty result
        // leaves the screen unchanged.
        PhotoPicker.getInstance().pickImagesWithLimit(this, 1, 15, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                if(photos.size() > 0) {
                    ArrayList<GLImage> glImages = new ArrayList<>();
                    for (int i = 0; i < photos.size(); i++) {
                        Photo photo = photos.get(i);
                        GLImage glImage = new GLImage(photo.name, "", photo.path, photo.time, photo.width,
                                photo.height, photo.size, photo.duration, photo.type);
                        glImage.setLocalId(SystemClock.currentThreadTimeMillis());
                        // The thumb URL is blanked here, so onVideoSelected always derives the
                        // cover from the file's paths.
                        glImage.setThumbUrl("");
                        glImage.setFileUrl("");
                        glImage.setSelected(photo.selected);
                        glImage.setOriginPath(photo.uri.toString());
                        glImage.setChecked(photo.selectedOriginal);
                        glImages.add(glImage);
                    }
                    onVideoSelected(glImages);
                }
            }
        });
    }

    /**
     * Uses only result.get(0); pickVideo calls this only with a non-empty list.
     */
    private void onVideoSelected(ArrayList<GLImage> result) {
        GLImage selectImage = result.get(0);
        if (selectImage != null) {
            selectedImage = selectImage;
            String coverUrl = selectImage.getThumbUrl();
            if(TextUtils.isEmpty(coverUrl)) {
                if (selectImage.originPath == null) {
                    coverUrl = selectImage.path;
                } else {
                    coverUrl = selectImage.originPath;
                    if (selectImage.path.contains("content")) {
                        coverUrl = "file://" + selectImage.path;
                    }
                }
            }

            // Switches to -1 first, which makes the confirm button clickable and shows the delete
            // icon, then points the preview at the local file.
            updateStatusView(-1);
            currentVideoUrl = coverUrl;
            currentVideoPath = selectImage.path;
            Glide.with(context).load(coverUrl).into(coverImage);
            // Restores visibility after discardLocalPick set alpha to 0 in the empty state.
            coverImage.setAlpha(1f);
        }
    }

    /**
     * Drops the local pick. With no remote video it blanks the cover and returns to -2; otherwise
     * it restores the remote video and cover and reapplies passedStatus, the state mapped from the
     * last load.
     */
    private void discardLocalPick() {
        selectedImage = null;
        if (noRemoteVideo) {
            coverImage.setAlpha(0f);
            coverImage.setImageDrawable(null);
            updateStatusView(-2);
        } else {
            currentVideoUrl = remoteVideoUrl;
            currentVideoPath = remoteImageUrl;
            Glide.with(context).load(remoteImageUrl).into(coverImage);
            updateStatusView(passedStatus);
        }
    }

    /**
     * Opens the preview screen with the video URL and passes the cover as the second argument.
     */
    private void previewVideo(String url, String cover_url) {
        VideoPreviewActivity.start(context, url, cover_url);
    }

    /**
     * The argument means disable: true makes the button unclickable with the phone_login_enable_bg
     * background, and false makes it clickable with phone_login_abled_bg. Every status except -1
     * passes true.
     */
    private void setSubmitEnabled(boolean disable) {
        confirmButton.setClickable(!disable);
        confirmButton.setBackgroundResource(!disable ?
                R.drawable.phone_login_abled_bg : R.drawable.phone_login_enable_bg);
    }

    /**
     * Fetches the user's short videos behind a loading dialog. An empty list or an error gives
     * state -2; otherwise only the first entry is shown, and parseAuditStatus maps its status
     * string.
     */
    private void loadMyShortVideo() {
        showLoadingDialog();
        apiClient.getShortVideos(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<List<UploadShortVideoBean>>>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                updateStatusView(-2);
                ToastUtils.show(error);
            }

            @Override
            public void onNext(NetBaseResponseBean<List<UploadShortVideoBean>> listNetBaseResponseBean) {
                noRemoteVideo = listNetBaseResponseBean.getData().size() == 0;
                if (noRemoteVideo) {
                    updateStatusView(-2);
                } else {
                    UploadShortVideoBean rowsBean = listNetBaseResponseBean.getData().get(0);
                    remoteVideoUrl = rowsBean.getVideo_url();
                    remoteImageUrl = rowsBean.getImg_url();
                    Glide.with(context).load(remoteImageUrl).into(coverImage);
                    // The remote cover URL goes into currentVideoPath because previewVideo takes
                    // it as the cover.
                    currentVideoUrl = remoteVideoUrl;
                    currentVideoPath = remoteImageUrl;
                    String status = rowsBean.getStatus();
                    parseAuditStatus(status);
                }
            }
        });
    }

    /**
     * Uploads the picked file by its path, and success closes the activity. An error containing
     * "违规" is replaced by a fixed toast rejecting violating videos; other errors are shown as
     * given.
     */
    private void uploadVideo(GLImage selectImage) {
        showLoadingDialog();
        UploadUtil.uploadOriginalShortVideo(selectImage.path, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                if (error.contains("违规")) {
                    ToastUtils.show("禁止上传违规视频");
                } else {
                    ToastUtils.show(error);
                }
            }

            @Override
            public void onNext(NetBaseResponseBean netBaseResponseBean) {
                finish();
            }
        });
    }

    /**
     * Maps the server status string to a view state: "0" gives 0 (under review), "1" gives 2
     * (passed) and "2" gives 1 (rejected). Any other string leaves passedStatus and the view
     * unchanged and only disables the confirm button.
     */
    private void parseAuditStatus(String status) {
        setSubmitEnabled(true);
        if (TextUtils.equals("0", status)) {
            passedStatus = 0;
            updateStatusView(passedStatus);
        } else if (TextUtils.equals("1", status)) {
            passedStatus = 2;
            updateStatusView(passedStatus);
        } else if (TextUtils.equals("2", status)) {
            passedStatus = 1;
            updateStatusView(passedStatus);
        }
    }

    /**
     * The single place that switches screen state. It records status in auditStatus and
     * previewActive, which onPauseClick and onDeleteClicked read. Values outside -2 to 2 change
     * only auditStatus.
     */
    private void updateStatusView(int status) {
        auditStatus = status;
        if (status == -2) {
            // 空视频
            previewActive = true;
            pauseButton.setImageResource(R.drawable.icon_upload_upload);
            pauseButton.setScaleType(ImageView.ScaleType.CENTER);
            deleteButton.setVisibility(View.GONE);
            setSubmitEnabled(true);
            confirmButton.setText("提交审核");
        } else if (status == -1) {
            // 本地选择了视频
            previewActive = true;
            pauseButton.setImageResource(R.drawable.icon_short_video_pause);
            pauseButton.setScaleType(ImageView.ScaleType.CENTER);
            deleteButton.setImageResource(R.drawable.icon_upload_delete);
            deleteButton.setVisibility(View.VISIBLE);
            setSubmitEnabled(false);
            confirmButton.setText("提交审核");
        } else if (status == 0) {
            // 远程视频 审核中
            previewActive = false;
            pauseButton.setImageResource(R.drawable.icon_short_video_audit);
            pauseButton.setScaleType(ImageView.ScaleType.FIT_XY);
            deleteButton.setVisibility(View.GONE);
            setSubmitEnabled(true);
            confirmButton.setText("已提交");
        } else if (status == 1) {
            // 审核未通过
            previewActive = false;
            pauseButton.setImageResource(R.drawable.icon_upload_upload);
            pauseButton.setScaleType(ImageView.ScaleType.CENTER);
            deleteButton.setImageResource(R.drawable.icon_short_video_not_pass);
            deleteButton.setVisibility(View.VISIBLE);
            setSubmitEnabled(true);
            confirmButton.setText("重新提交");
        } else if (status == 2) {
            // 审核已通过
            previewActive = false;
            pauseButton.setImageResource(R.drawable.icon_upload_upload);
            pauseButton.setScaleType(ImageView.ScaleType.CENTER);
            deleteButton.setImageResource(R.drawable.icon_short_video_passed);
            deleteButton.setVisibility(View.VISIBLE);
            setSubmitEnabled(true);
            confirmButton.setText("提交审核");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_upload_short_video;
    }
}
