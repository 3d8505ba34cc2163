/*
 * Lets the user compose and publish a post with text, up to four images or a single video, a
 * visibility level and an optional city. findView wires the views, the photo grid and a location
 * lookup whose city fills the address field. Tapping publish uploads the chosen media first and
 * then calls publishDynamic with the uploaded URLs or keys. publishDynamic builds the request map
 * and closes the screen on success. Images and video never coexist in the adapter because each
 * picker refuses to open while the other kind is present.
 */
package com.qw.yjlive.dynamic;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.model.EaseCompat;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.PermissionConstants;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UploadUtil;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadKeyBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.d.ImageUploadPresenter;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.MediaUtils;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.commonutilslib.widget.GridSpacesItemDecoration;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.dynamic.adapter.ImageSelectAdapter;
import com.qw.yjlive.manage.StartLocationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in the fields below; the adapter holds either the image list or one selected
 * video, and address holds the city that is sent with the post.
 */
public class PublishDynamicActivity extends BaseActivity {

    private EditText contentEdit;
    private RecyclerView photoList;
    private ImageSelectAdapter photoAdapter;
    private int visibility = 1;//用户可见性：1-公开；2-我关注的；3-我的粉丝
    private TextView visibleText,locationText;
    private ImageView locationClose;
    /**
     * Replaced by a new presenter on each image upload.
     */
    private ImageUploadPresenter imageUploader;
    /**
     * Set just before the camera is launched and read back in onActivityResult once request 1001
     * returns, so it must survive between those two calls.
     */
    protected File cameraFile;
    private StartLocationManager locationManager;
    /**
     * Empty or null means no address key is sent; filled by the location callback and cleared by
     * the close icon.
     */
    private String address;

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_dynamic;
    }

    @Override
    public void findView(View root) {
        // The location lookup starts here, so the city can appear before the user taps anything.
        contentEdit = root.findViewById(R.id.et_content);
        photoList = root.findViewById(R.id.rv_photos);
        visibleText = root.findViewById(R.id.tv_visible);
        locationText = root.findViewById(R.id.itv_location_content);
        locationClose = root.findViewById(R.id.iv_location_close);
        setupPhotoGrid();
        locationText.setOnClickListener(this);
        locationClose.setOnClickListener(this);
        root.findViewById(R.id.ll_visible).setOnClickListener(this);

        locationManager = new StartLocationManager(this, new StartLocationManager.LocationCallback() {
            @Override
            public void onLocationReceived(BDLocation location) {
                // Fixes that are null or whose longitude equals Double.MIN_VALUE are ignored,
                // leaving the label and close icon as they were.
                if (location != null && location.getLongitude() != Double.MIN_VALUE) {
                    address = location.getCity();
                    locationText.setText(address);
                    // The 5dp padding separates the label's compound drawable from the city text;
                    // the close handler resets it to 0.
                    locationText.setCompoundDrawablePadding(DensityUtils.dp2px(context,5));
                    locationClose.setVisibility(View.VISIBLE);
                    Log.d("PublishDynamicActivity", "onLocationResult: "+address);
                }
            }
            @Override
            public void onPermissionDenied() {
            }
        });
        locationManager.startWithPermission();
    }

    @Override
    public void closeActivity() {
        // Routing the title-bar close through onBackPressed makes it ask for confirmation too.
        onBackPressed();
    }

    @Override
    public void onHeadAction() {
        // Blocks publishing when the trimmed text is blank and the image list is empty, for
        // example "   " with no photos.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && photoAdapter.getImages().size() == 0){
            ToastUtils.show("发布内容不能为空");
            return;
        }
        // A selected video takes precedence, then images; with neither, a text-only post of type
        // "1" is sent with no resources, video URL or frame image.
        if (photoAdapter.hasSelectedImage()){
            uploadVideo(photoAdapter.getSelectedImage());
        }else {
            if (photoAdapter.getImages().size() > 0){
                uploadImages(photoAdapter.getImages());
            }else {
                publishDynamic("1",null,"","");
            }
        }
    }


    private void setupPhotoGrid(){
        photoAdapter = new ImageSelectAdapter(this);

        // Four columns with 3dp gaps; nested scrolling is turned off so the grid scrolls with the
        // rest of the page.
        photoList.setLayoutManager(new GridLayoutManager(this, 4));
        photoList.addItemDecoration(new GridSpacesItemDecoration(4, DensityUtils.dp2px(this, 3), false));
        photoList.setNestedScrollingEnabled(false);
        photoList.setAdapter(photoAdapter);
        photoAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // A null item stands for the add slot and opens the media menu; a real item is a
                // GLImage, previewed as a video when it has a duration and otherwise as a gallery
                // page at that position.
                if (object == null){
                    showMediaMenu();
                }else {
                    GLImage image = (GLImage) object;
                    if (image.hasDuration()){
                        VideoPreviewActivity.start(context, image.path, image.path);
                    }else {
                        previewImage(position);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_visible){
            //动态可见性
            showVisibilityDialog();
        } else if (id == R.id.itv_location_content) {
            // Relocation only happens when the label is blank, which is the state the close icon
            // leaves behind; a label already showing a city ignores taps.
            if (TextUtils.isEmpty(locationText.getText().toString().trim())){
                locationText.setText("定位中");
                locationText.setCompoundDrawablePadding(DensityUtils.dp2px(context,5));
                locationClose.setVisibility(View.GONE);
                // A running lookup is released first so that startWithPermission begins a fresh
                // one.
                if (locationManager.isLocationStarted()){
                    locationManager.release();
                }
                locationManager.startWithPermission();
            }
        } else if (id == R.id.iv_location_close) {
            // Clearing address keeps the city out of the next publish request.
            locationManager.release();
            address = "";
            locationText.setText(address);
            locationText.setCompoundDrawablePadding(0);
            locationClose.setVisibility(View.GONE);
        }
    }

    private void showMediaMenu() {
        List<String> colorItems = new ArrayList<>();
        colorItems.add("选择视频(小于15S)");
        colorItems.add("拍照");
        colorItems.add("相册");
        colorItems.add("取消");

        // Positions 0 to 2 choose video, camera or album; position 3, cancel, matches no branch
        // and does nothing.
        DialogUtils.showListDialogWithColors(colorItems, 2, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (position == 0){
                    pickVideo();
                }else if (position == 1){
                    takePhoto();
                }else if (position == 2){
                    pickPhotos();
                }
            }
        });
    }

    /**
     * 选择视频
     */
    private void pickVideo(){
        // A video cannot be added while any image is present.
        if (photoAdapter.getImages().size() > 0){
            ToastUtils.show("图片和视频不能同时选择");
            return;
        }

        // The menu label shown to the user limits videos to under 15 seconds; each returned Photo
        // is copied into a GLImage, but only the first becomes the adapter's selected video.
        PhotoPicker.getInstance().pickImagesWithLimit(this, 1,15, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> photoList, boolean isOriginal) {
                if (photoList.size() > 0){
                    ArrayList<GLImage> photos = new ArrayList<>();
                    for (int i = 0; i < photoList.size(); i++) {
                        Photo photo = photoList.get(i);
                        GLImage image = new GLImage(photo.name, ""
                                ,photo.path,photo.time,photo.width,photo.height,photo.size,photo.duration,photo.type);
                        // The local id is the calling thread's CPU time in milliseconds, not
                        // wall-clock time.
                        image.setLocalId(SystemClock.currentThreadTimeMillis());
                        image.setThumbUrl("");
                        image.setFileUrl("");
                        image.setSelected(photo.selected);
                        // The picker's content Uri is kept as the origin path alongside the file
                        // path.
                        image.setOriginPath(photo.uri.toString());
                        image.setChecked(photo.selectedOriginal);
                        photos.add(image);
                    }
                    photoAdapter.setSelectedImage(photos.get(0));
                }
            }
        });
    }


    /**
     * 选择相册
     */
    private void pickPhotos(){
        // Images cannot be added while a video is selected.
        if (photoAdapter.hasSelectedImage()){
            ToastUtils.show("图片和视频不能同时选择");
            return;
        }

        // Current paths are passed as pre-selected so the album opens with them ticked, with at
        // most 4 in total.
        ArrayList<String> selected = new ArrayList<>();
        List<GLImage> images = photoAdapter.getImages();
        for (GLImage image : images) {
            selected.add(image.getPath());
        }
        PhotoPicker.getInstance().pickImagesSelected(this, 4,selected, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> photoList, boolean isOriginal) {
                ArrayList<GLImage> photos = new ArrayList<>();
                for (int i = 0; i < photoList.size(); i++) {
                    Photo photo = photoList.get(i);
                    GLImage image = new GLImage(photo.name, ""
                            ,photo.path,photo.time,photo.width,photo.height,photo.size,photo.duration,photo.type);
                    image.setLocalId(SystemClock.currentThreadTimeMillis());
                    image.setThumbUrl("");
                    image.setFileUrl("");
                    image.setSelected(photo.selected);
                    image.setOriginPath(photo.uri.toString());
                    image.setChecked(photo.selectedOriginal);
                    photos.add(image);
                }
                // The picker result replaces the whole image list, so deselecting a photo in the
                // album removes it from the grid as well.
                photoAdapter.setImages(photos);
            }
        });
    }

    protected void takePhoto(){
        if (photoAdapter.hasSelectedImage()){
            ToastUtils.show("图片和视频不能同时选择");
            return;
        }

        // Without camera permission this only requests it with code 123 and does not open the
        // camera.
        if (!EasyPermissions.hasPermissions(this, PermissionConstants.CAMERA)) {
            EasyPermissions.requestPermissions(this, "拍照需要您的相机权限", 123, PermissionConstants.CAMERA);
        } else {
            if (!EaseCommonUtils.isSdcardExist()) {
                Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
                return;
            }
            // The photo goes to DCIM/Camera on external storage, named by the logged-in chat user
            // id plus the current millis and ".jpg".
            String cameraPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator
                    + "Camera" + File.separator;
            cameraFile = new File(cameraPath, EMClient.getInstance().getCurrentUser() + System.currentTimeMillis() + ".jpg");
            // The directory is created first so the camera app can write the file.
            cameraFile.getParentFile().mkdirs();
            // EXTRA_OUTPUT makes the camera write the full-size image into cameraFile; request
            // code 1001 is matched in onActivityResult.
            startActivityForResult(
                    new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, EaseCompat.getUriForFile(getAppContext(), cameraFile)),
                    1001);
        }
    }

    private void showVisibilityDialog(){
        List<String> colorItems = new ArrayList<>();
        colorItems.add("公开");
        colorItems.add("我关注的人");
        colorItems.add("我的粉丝");
        colorItems.add("取消");

        DialogUtils.showListDialogWithColors(colorItems, 2, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // The clicked label is shown as-is; positions 0, 1 and 2 set visibility to 1, 2
                // and 3, and cancel leaves both unchanged.
                String name = (String) object;
                if (position == 0){
                    visibility = 1;
                    visibleText.setText(name);
                }else if (position == 1){
                    visibility = 2;
                    visibleText.setText(name);
                }else if (position == 2){
                    visibility = 3;
                    visibleText.setText(name);
                }
            }
        });
    }


    /**
     * 上传视频
     * @param image
     */
    private void uploadVideo(GLImage image){
        // The loading dialog stays open through the upload and into publishDynamic, whose
        // callbacks dismiss it.
        showLoadingDialog();
        UploadUtil.uploadVideo(image.path, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                handleResponse((NetBaseResponseBean<UploadResultBean>) result);
            }

            private void handleResponse(NetBaseResponseBean<UploadResultBean> response) {
                Log.d("PublishDynamicActivity", "onNext: publishVideoDynamic：" + response.getData().getUrl());
                // A video post is type "3": no image list, the uploaded video URL and the server's
                // cover image.
                publishDynamic("3",null,response.getData().getUrl(),response.getData().getVideoImg());
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                // A server message containing the word for "violation" is replaced by a fixed
                // notice about banned videos; any other message is shown unchanged.
                if (msg.contains("违规")){
                    ToastUtils.show("禁止上传违规视频");
                }else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 上传图片
     * @param selectedImages 图片列表
     */
    private void uploadImages(List<GLImage> selectedImages){
        ArrayList<String> paths = new ArrayList<>();
        for (GLImage image : selectedImages) {
            paths.add(image.getPath());
        }
        // Filled with the upload keys inside the callback, then sent as albumUrls.
        List<String> imageList = new ArrayList<>();
        showLoadingDialog();

        // The presenter and its callback are created anew for each upload so they use this call's
        // paths and list.
            imageUploader = new ImageUploadPresenter(context, new ImageUploadPresenter.UploadCallback() {
                @Override
                public void onUploadFinished(List<UploadKeyBean> uploadedImages, List<UploadKeyBean> illegalImages) {
                    Log.d("PublishDynamicActivity", "onNext: publishImageDynamic：" + uploadedImages.size() + ",illegalImages = " + illegalImages.size());
                    // With nothing accepted, the upload stops here and nothing is published.
                    if (uploadedImages.size() == 0){
                        dismissLoadingDialog();
                        ToastUtils.show("禁止上传违规图片，请去除违规图片后再上传");
                        return;
                    }
                    // A partial result still publishes; for example, 4 paths with 3 accepted shows
                    // the removal notice and posts the 3 keys.
                    if (uploadedImages.size() != paths.size()){
                        ToastUtils.show("包含违规图片，已去除");
                    }

                    for (UploadKeyBean image : uploadedImages) {
                        imageList.add(image.getKey());
                    }
                    // An image post is type "2" with no video URL or frame image.
                    publishDynamic("2",imageList,"","");
                }

                @Override
                public void onUploadFailed() {
                    dismissLoadingDialog();
                    ToastUtils.show("上传失败");
                }
            });

        // Results arrive through the callback above, which either publishes or dismisses the
        // dialog.
        imageUploader.startUpload(paths);

    }

    /**
     * 发布动态
     * @param dynamicType 动态类型
     * @param resources 图片资源
     */
    private void publishDynamic(String dynamicType,List<String> resources,String videoUrl,String frameImg){
        String content = contentEdit.getText().toString().trim();
        // A second guard for callers: text, an image list or a video URL must be present. A
        // non-null image list passes even when it is empty.
        if (TextUtils.isEmpty(content) && resources == null && TextUtils.isEmpty(videoUrl)){
            ToastUtils.show("发布内容不能为空");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("dynamicType",dynamicType);
        // Visibility is sent as an int, while dynamicType is a String.
        params.put("visible",visibility);
        if (!TextUtils.isEmpty(content)){
            params.put("text",content);
        }
        // Width and height come from the first image in the grid, not from the uploaded keys.
        if (resources != null && resources.size() > 0){
            params.put("albumUrls",resources);
            GLImage image = photoAdapter.getImages().get(0);
            params.put("width",image.width);
            params.put("height",image.height);
        }
        if (!TextUtils.isEmpty(videoUrl)){
            params.put("videoUrl",videoUrl);
            params.put("frameImg",frameImg);

            // Video dimensions are read from the local file of the selected video; index 0 is
            // width and index 1 is height.
            int[] size = MediaUtils.getVideoSize(photoAdapter.getSelectedImage().path);
            params.put("width",size[0]);
            params.put("height",size[1]);
        }
        if (!TextUtils.isEmpty(address)){
            params.put("address",address);
        }


        // The dialog opens again here, so text-only posts also get a loading state.
        showLoadingDialog();

        apiClient.publishDynamic(params, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object result) {
                NetBaseResponseBean response = (NetBaseResponseBean) result;
                Log.d("PublishDynamicActivity", "onNext: " + response);
                dismissLoadingDialog();
                // On success the caller receives RESULT_OK and the screen closes; the toast says
                // the post awaits review.
                ToastUtils.show("动态发布成功，请耐心等待审核");
                setResult(RESULT_OK);
                finish();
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

    private void previewImage(int position) {
        // The gallery gets every image path, and position selects the first page shown.
        ArrayList<GLImage> images = photoAdapter.getImages();
        List<String> imageList = new ArrayList<>();
        for (GLImage image : images) {
            imageList.add(image.getPath());
        }
        ImageGalleryActivity.startGallery(this, imageList, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, which leaves any empty file from the camera
        // untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            if (cameraFile != null && cameraFile.exists()) {
                // The media-scanner broadcast lets the new photo appear in the device gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                GLImage image = new GLImage(cameraFile.getAbsolutePath());
                image.setOriginPath(Uri.fromFile(cameraFile).toString());
                // Camera shots are appended to the existing list rather than replacing it as album
                // picks do.
                photoAdapter.addImage(image);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving always needs confirmation: only the right button ("confirm") finishes, and the
        // left one just closes the dialog.
        DialogUtils.showConfirmDialog("是否退出编辑", "取消", "确定", new TwoButtonListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        // locationManager is only assigned in findView, so the null check covers destruction
        // before that runs.
        if (locationManager != null) {
            locationManager.release();
        }
        super.onDestroy();
    }
}
