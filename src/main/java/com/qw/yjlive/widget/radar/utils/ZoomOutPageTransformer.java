/*
 * Animates ViewPager page changes so pages beside the centred one shrink toward 0.7 scale and fade
 * toward half opacity. transformPage is called with each page's offset, where 0 is centred and -1
 * or 1 is one page away. Pages beyond that range are held at 0.7 scale and 0.5 alpha.
 */
package com.qw.yjlive.widget.radar.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 两侧页面缩小到0.7并半透明的ViewPager切换动画
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();
        if (position < -1) {
            // 左滑一页之前
            page.setAlpha(0.5f);
            page.setScaleX(0.7f);
            page.setScaleY(0.7f);
        } else if (position <= 1) {
            // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float MIN_SCALE = Math.max(0.7f, 1 - Math.abs(position));
            float scaleHeightSum = (1 - MIN_SCALE) * pageHeight;
            float scaleWidthSum = (1 - MIN_SCALE) * pageWidth;

            //单边距离为总共缩小距离的2分之1
            float vertMargin = scaleHeightSum / 2;
            float horzMargin = scaleWidthSum / 2;
            if (position < 0) {
                float canshu = 0.3f;
                // On a 1080x1920 page at position -0.2, horzMargin is 108 and vertMargin is 192,
                // so the shift is 108 - 96 = 12 px.
                page.setTranslationX(horzMargin - vertMargin / 2);
                page.setScaleX(1 + position * canshu); // 左滑进入下一页时将当前页缩小,不断缩小[0.7,1]
                page.setScaleY(1 + position * canshu); // 左滑进入下一页时将当前页缩小,不断缩小[0.7,1]
            } else {
                float canshu = 0.3f;
                page.setTranslationX(-horzMargin + vertMargin / 2); // 右滑刚开始滑到上一页的时候缩小页面,不断缩小[0.7,1]
                page.setScaleX(1 - position * canshu);
                page.setScaleY(1 - position * canshu);
            }
            // At position -0.2 this gives (0.1 / 0.3) * 0.5 + 0.5, about 0.67.
            page.setAlpha((MIN_SCALE - 0.7f) / (1 - 0.7f) * 0.5f + 0.5f);
            // 因为最小Scale只有0.7.所以 (MIN_SCALE - 0.7f) / (1 - 0.7f)将范围[0,1]
            // 所以最后(MIN_SCALE - 0.7f) / (1 - 0.7f) * 0.5f + 0.5f的范围还是[0.5,1],设置透明度
        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setScaleX(0.7f);
            page.setScaleY(0.7f);
            page.setAlpha(0.5f);
        }
    }
}
