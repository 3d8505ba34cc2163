package com.qw.commonutilslib;

import android.graphics.Bitmap;

import com.qw.commonutilslib.utils.ImageLoader;

/**
 * Blurred copies of remote images.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    /**
     * Downloads the image and returns a blurred copy, or null when the download fails. Blocks, so
     * call it off the main thread. The radius is in pixels of the original image.
     */
    public static Bitmap downloadAndBlur(String url, int radius) {
        Bitmap source = ImageLoader.getInstance().loadBitmap(url);
        if (source == null) {
            return null;
        }
        // Blurring a copy scaled down by 1/8 costs far less and looks the same once the view
        // stretches it; the radius is scaled with it.
        int width = Math.max(1, source.getWidth() / 8);
        int height = Math.max(1, source.getHeight() / 8);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        return com.blankj.utilcode.util.ImageUtils.stackBlur(small, Math.max(1, radius / 8), true);
    }
}
