/*
 * Supplies the EasyPhotos image engine by handing every load to Glide, so the picker's photos,
 * GIFs and cached bitmaps all go through one Glide pipeline. A single instance is created lazily
 * with double-checked locking.
 */
package com.qw.commonutilslib;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/***
 * GlideImageLoader 实现示例
 */
public class GlideImageLoader implements com.huantansheng.easyphotos.engine.ImageEngine {
    private static GlideImageLoader instance;

    private GlideImageLoader() {
    }

    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView iv) {
        // Loads into the view with a cross-fade, and the request is tied to the given context's
        // lifecycle.
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri uri, ImageView iv) {
        // asBitmap decodes a single still frame, so an animated GIF is shown without animating.
        Glide.with(context).asBitmap().load(uri).into(iv);
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView iv) {
        Glide.with(context).asGif().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(iv);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int maxWidth, int maxHeight) throws Exception {
        // Blocks the calling thread until Glide delivers a bitmap sized within the given limits; a
        // failed load surfaces as the exception thrown by get.
        return Glide.with(context).asBitmap().load(uri).submit(maxWidth, maxHeight).get();
    }
}
