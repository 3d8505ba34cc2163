package com.qw.yjlive.widget.radar.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager的滑动动画
  */
public class DepthPageTransformer implements ViewPager.PageTransformer {

    private static float minScale = 0.75f;

    @Override
    public void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        if (position < -1) { // [-Infinity,-1)
            // Pages far off-screen to the left are left unchanged.
        } else if (position <= 0) { // [-1,0]   左滑右
            // Use the default slide transition when moving to the left page
            view.setAlpha(1);
            view.setTranslationX(0);
            view.setScaleX(1);
            view.setScaleY(1);

        } else if (position <= 1) { // (0,1]  右滑左
            // Fade the page out.
            view.setAlpha(1 - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between minScale and 1)
            float scaleFactor = minScale
                    + (1 - minScale) * (1 - Math.abs(position));
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

        }
    }

}
