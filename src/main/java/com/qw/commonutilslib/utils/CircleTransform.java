/*
 * Crops Picasso-loaded images to a circle through ImageUtils.toCircle and frees the input bitmap
 * once a different one replaces it.
 */
package com.qw.commonutilslib.utils;

import android.graphics.Bitmap;

import com.qw.commonutilslib.ImageUtils;
import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the image to a centred circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap circle = ImageUtils.toCircle(source);
        // When toCircle hands back the input itself, recycling it would destroy the returned
        // result.
        if (circle != source) {
            source.recycle();
        }
        return circle;
    }

    @Override
    public String key() {
        return "circle";
    }
}
