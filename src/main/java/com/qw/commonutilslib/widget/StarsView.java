/*
 * Rating view that inflates five star images and shows as many of them, in layout order, as the
 * given count, hiding the rest. Both public setters go through showStars and differ only in the
 * type they pass.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 评分组件
 */
public class StarsView extends ConstraintLayout {


    private ImageView star1, star2, star3, star4, star5;
    /**
     * Holds the five stars in order from 1 to 5; showStars walks this list by index.
     */
    private List<ImageView> stars;


    public StarsView(Context context) {
        super(context);
        initViews(context);
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_star, this);
        star1 = (ImageView) view.findViewById(R.id.iv_star_1);
        star2 = (ImageView) view.findViewById(R.id.iv_star_2);
        star3 = (ImageView) view.findViewById(R.id.iv_star_3);
        star4 = (ImageView) view.findViewById(R.id.iv_star_4);
        star5 = (ImageView) view.findViewById(R.id.iv_star_5);
        // Cleared and refilled so the list holds exactly the five current views, even if initViews
        // runs again.
        if (stars == null) {
            stars = new ArrayList<>();
        }
        stars.clear();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);
    }

    /**
     * 图片
     */
    private int getStarIcon(int type) {
        // Both branches return the same drawable.
        if (type == 0) {
            //首页bg
            return R.drawable.icon_recommend_star;
        } else {
            //详情页
            return R.drawable.icon_recommend_star;
        }
    }

    /**
     * type 0 首页  1 详情
     */
    private void showStars(int type, int num) {
        // Counts above 5 are logged and leave the current stars unchanged; zero or negative counts
        // hide all five.
        if (num > 5) {
            LogUtils.warn("num:" + num);
            return;
        }
        if (stars != null && stars.size() > 0) {
            int icon = getStarIcon(type);
            for (int i = 0; i < stars.size(); i++) {
                ImageView imageView = stars.get(i);
                // Star i is visible when num exceeds i: num 3 shows indices 0 to 2 and hides 3 and
                // 4.
                if (num > i) {
                    imageView.setVisibility(VISIBLE);
                } else {
                    imageView.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 首页评分
     */
    public void setRecommendStars(int num) {
        showStars(0, num);
    }

    /**
     * 详情页评分
     */
    public void setDetailStars(int num) {
        showStars(1, num);
    }
}
