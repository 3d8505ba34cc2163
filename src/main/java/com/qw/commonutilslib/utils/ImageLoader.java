/*
 * Wraps one shared Picasso instance and loads images into ImageViews as square, center-cropped
 * bitmaps with CircleTransform applied. Picasso is built on first construction with an OkHttp3
 * downloader whose disk cache sits in a picasso-pic-cache folder under the app's external cache
 * dir. getInstance must run before any load method, because they read the static picasso field
 * that the constructor fills. loadBitmap fetches synchronously instead of loading into a view.
 */
package com.qw.commonutilslib.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;

public class ImageLoader {

    // 单例持有者类，利用JVM保证线程安全
    private static  class ImageLoaderHolder {
        /**
         * Created when the holder class is first touched, which is the first getInstance call;
         * class initialization makes this happen once.
         */
        private static final ImageLoader INSTANCE = new ImageLoader();
    }
    // 提供公共访问点
    public static volatile ImageLoader instance;

    private static volatile Picasso picasso;

    // 构造函数中初始化Picasso，保证全局唯一
    private ImageLoader() {
        initPicasso();
    }

    // 获取单例实例的方法
    public static ImageLoader getInstance() {
        instance =  ImageLoaderHolder.INSTANCE;
        return instance;
    }

    // 初始化全局Picasso实例
    private Picasso initPicasso() {
        // Builds only while picasso is still null, so getPicasso returns the same object the
        // constructor created.
        if (picasso == null) {
            Picasso.Builder builder = new Picasso.Builder(Utils.getApp());
            builder.downloader(new OkHttp3Downloader(createDiskCacheDir()));
            picasso = builder.build();
        }
        return picasso;
    }
    // 创建磁盘缓存目录
    private File createDiskCacheDir() {
        File cacheFolder = new File(Utils.getApp().getExternalCacheDir(), "picasso-pic-cache");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs();
        }
        return cacheFolder;
    }

    // 提供外部获取全局Picasso实例的方法
    public  Picasso getPicasso() {
        return initPicasso();
    }
    public  void loadImage(ImageView iv, String url) {
        // Default avatar size: 48 is passed as dp to DensityUtils.dp2px for both width and height.
        loadImageSized(iv,url,48);
    }
    public   void loadImageRes(ImageView iv,int res) {
        loadImageResSized(iv,res,48);
    }

    public  void loadImageResSized(ImageView iv, int res, int size) {
        // Uses picasso with no null check, so it relies on the constructor having set it.
        picasso.load(res)
            .transform(new CircleTransform())
            .resize(
                DensityUtils.dp2px((float) size),
                DensityUtils.dp2px((float) size)
            )
            .centerCrop().into(iv);
    }
    public  void loadImageSized(ImageView iv, String url, int size) {
        if (picasso != null) {
            // A null or empty url falls back to the bundled icon_default_woman drawable with the
            // same sizing, so the view still gets an image.
            if (TextUtils.isEmpty(url)) {
                picasso
                    .load(R.drawable.icon_default_woman)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .resize(
                        DensityUtils.dp2px((float) size),
                        DensityUtils.dp2px((float) size)
                    ).into(iv);
            } else {
                picasso
                    .load(url)
                    .transform(new CircleTransform())
                    .centerCrop()
                    .resize(
                        DensityUtils.dp2px((float) size),
                        DensityUtils.dp2px((float) size)
                    ).into(iv);
            }
        }
    }

    public  Bitmap loadBitmap(String imagePath) {
        if (StringUtils.isEmptyOrNull(imagePath)) {
            return null;
        } else {
            try {
                // get() loads synchronously and blocks the caller, so call this off the main
                // thread. A failed load is printed and returns null, as does a null or empty path.
                Bitmap bitmap = picasso.load(imagePath).get();
                return bitmap;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
