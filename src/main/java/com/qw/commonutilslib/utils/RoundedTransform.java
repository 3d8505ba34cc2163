/*
 * Draws the source through a clamped bitmap shader into a new ARGB_8888 bitmap of the same size,
 * painting only inside a rounded rectangle, so the cut corners stay transparent.
 */
package com.qw.commonutilslib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that rounds the image corners by a radius in pixels.
 */
public class RoundedTransform implements Transformation {

    private final int radius;

    public RoundedTransform(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLAMP only acts past the edges; because the rectangle matches the bitmap, every painted
        // pixel comes from the source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned, and the
        // shader has already drawn from it.
        source.recycle();
        return bitmap;
    }

    @Override
    public String key() {
        // The radius is part of the key, so images rounded by 8 px and by 16 px are cached
        // separately.
        return "rounded(" + radius + ")";
    }
}
