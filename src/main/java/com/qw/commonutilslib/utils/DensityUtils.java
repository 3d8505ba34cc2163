/*
 * Converts dp to pixels using the screen density and measures views. The dp overloads all end in
 * dp2px(Context, float), and those without a context use the app context from Utils.getApp.
 */
package com.qw.commonutilslib.utils;

import android.content.Context;
import android.view.View;

import com.qw.commonutilslib.Utils;

/**
 * dp to px conversion and view measuring.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(Utils.getApp(), dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(Utils.getApp(), dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * Width and height of the view; a view not laid out yet is measured with no constraints.
     */
    public static int[] getViewSize(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // A zero side means the view has no layout size yet. Measuring with UNSPECIFIED and size 0
        // lets the view report the size it wants, with no parent limit applied.
        if (width == 0 || height == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        }
        return new int[]{width, height};
    }
}
