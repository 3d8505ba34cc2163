/*
 * Shows a full-screen preview of one media item, passed as JSON in the "preVideo" extra. initData
 * parses the JSON into a RowsBean, and showPreview chooses which view displays it. A remote
 * albumUrl loads into the PhotoView through Picasso. A uri is shown by its type as a video frame
 * with a play button, a gif, a tall image in the subsampling view, or a plain photo. The play
 * button hands the uri to another app through an ACTION_VIEW intent.
 */
package com.qw.yjlive;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.google.gson.Gson;
import com.qw.commonutilslib.BarUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.utils.ImageLoader;

public class PreViewActivity extends BaseActivity {
    private SubsamplingScaleImageView longPhotoView;
    private PhotoView photoView;
    private ImageView playButton;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_preview;
    }

    @Override
    public void setupImmersionBar() {
        // Full-screen flags are set on the window before BarUtils applies immersive mode.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏

        BarUtils.setImmersive(this);
    }

    @Override
    public void findView(View view) {
        longPhotoView = view.findViewById(R.id.iv_long_photo);
        photoView = view.findViewById(R.id.iv_photo_view);
        playButton = view.findViewById(R.id.iv_play);

    }

    private void showPreview(RowsBean rowsBean) {
        LogUtils.debug("photo==" + new Gson().toJson(rowsBean));
        String albumUrl = rowsBean.getAlbumUrl();
        String uri = rowsBean.getUri();
        // An item with neither albumUrl nor uri is logged and dropped, so all three views keep
        // their layout state.
        if (TextUtils.isEmpty(albumUrl) && TextUtils.isEmpty(uri)) {
            LogUtils.debug("异常数据，uri和url都为空");
            return;
        }

        // When both fields are set, the albumUrl load starts first. The uri branch below then
        // hides photoView and shows whichever view the uri's type selects.
        if (!TextUtils.isEmpty(albumUrl)) {
            photoView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().getPicasso().load(albumUrl).into(photoView);
        }


        if (!TextUtils.isEmpty(uri)) {
            Uri uri2 = Uri.parse(uri);
            // When uri is set, type and path must be non-null, because the branches below call
            // contains and endsWith on them.
            String path = rowsBean.path;
            String type = rowsBean.type;
            double imageHeight2 = rowsBean.height;
            double imageWidth2 = rowsBean.width;

            // Height divided by width separates tall images from normal ones. For example, 2400 by
            // 1000 gives 2.4, which is above the 2.3 threshold, so it goes to the subsampling
            // view. 2000 by 1000 gives 2.0, which stays in PhotoView. A zero width yields infinity
            // or NaN rather than throwing.
            double imageScale2 = imageHeight2 / imageWidth2;
            // All three views are hidden first, so each branch below shows exactly one of them.
            playButton.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);
            longPhotoView.setVisibility(View.GONE);

            //视频
            if (type.contains("video")) {
                // A type containing "video" is checked before the gif and aspect tests. The image
                // engine draws a frame into photoView, and the play button opens the uri with the
                // item's type as its MIME type.
                photoView.setVisibility(View.VISIBLE);
                com.huantansheng.easyphotos.setting.Setting.imageEngine.loadPhoto(photoView.getContext(), uri2, photoView);
                playButton.setVisibility(View.VISIBLE);
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openWithExternalApp(uri2, type);
                    }
                });
            } else {
                //gif动图
                if (path.endsWith("gif") || type.endsWith("gif")) {
                    photoView.setVisibility(View.VISIBLE);
                    com.huantansheng.easyphotos.setting.Setting.imageEngine.loadGif(photoView.getContext(), uri2, photoView);
                } else {
                    //长图
                    if (imageScale2 > 2.3) {
                        longPhotoView.setVisibility(View.VISIBLE);
                        // The tall-image branch loads from path through ImageSource.uri rather
                        // than from uri2.
                        longPhotoView.setImage(ImageSource.uri(path));
                    } else {//宽图
                        photoView.setVisibility(View.VISIBLE);
                        com.huantansheng.easyphotos.setting.Setting.imageEngine.loadPhoto(photoView.getContext(), uri2, photoView);
                    }
                }
            }

        }


        longPhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        longPhotoView.setOnStateChangedListener(new SubsamplingScaleImageView.OnStateChangedListener() {
            @Override
            public void onScaleChanged(float newScale, int origin) {
            }

            @Override
            public void onCenterChanged(PointF newCenter, int origin) {
            }
        });
        // Resets PhotoView zoom to 1.0 before its scale listener is attached.
        photoView.setScale(1.0f);//用这个属性初始状态值
        photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float v, float v1, float v2) {
            }
        });


    }

    @Override
    public void initData() {
        // getExtras() is called without a null check, so the activity must be started with extras
        // carrying the "preVideo" JSON string.
        String preVideo = getIntent().getExtras().getString("preVideo");
        RowsBean rowsBean = new Gson().fromJson(preVideo, RowsBean.class);
        showPreview(rowsBean);
    }

    // 使用外部应用打开文件
    private void openWithExternalApp(Uri fileUri, String mimeType) {
        // The read and write grant flags are added only on Android N and later. If no installed
        // app can handle the MIME type, the ActivityNotFoundException is caught and only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // 添加读写权限标志
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        // 设置数据和MIME类型
        intent.setDataAndType(fileUri, mimeType);

        // 启动外部应用
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.debug("no app to open " + mimeType);
        }
    }
}
