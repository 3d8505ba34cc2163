/*
 * Draws a centred row of page dots that follows a ViewPager. setupWithViewPager reads the page
 * count and attaches a listener that stores the current page and scroll fraction, then repaints.
 * onMeasure sizes the view to the row. onDraw paints each slot with the selected drawable, then
 * one sliding marker with the unselected drawable. Size, spacing and both drawables must be set
 * before the first draw, because onDraw calls setBounds on both drawables.
 */
package com.qw.commonutilslib.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerIndicator extends View {

    private int itemWidth, itemHeight, spacing;
    private Drawable selectedDrawable, unselectedDrawable;
    private int position,pageCount;
    private float positionOffset = 0;
    /**
     * Width of the dot row, set in onMeasure and reused by onDraw to centre the row.
     */
    int contentWidth = 0;
    /**
     * One shared listener instance, so setupWithViewPager can remove it before adding it and never
     * registers it twice on the same pager.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ViewPagerIndicator.this.position = position;
            // The offset is the 0 to 1 fraction toward the next page, which lets the marker slide
            // between slots during a drag.
            ViewPagerIndicator.this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            ViewPagerIndicator.this.position = position;
            ViewPagerIndicator.this.positionOffset = 0;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
        initAttrs(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pageCount > 1) {
            // Example: itemWidth 10, spacing 6 and three pages give 16 * 3 - 6 = 42, with no
            // trailing gap.
            contentWidth = (itemWidth + spacing) * pageCount - spacing;
        } else {
            if (pageCount == 1) {
                contentWidth = itemWidth;
            } else {
                contentWidth = 0;
            }
        }
        // Measure specs are ignored; the view is always exactly the row width by itemHeight.
        setMeasuredDimension(contentWidth, itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        int itemAndSpace = itemWidth + spacing;
        // Example: a view width of 100 and a row width of 42 give startX 29.
        int startX = (getWidth() - contentWidth) / 2;
        int startY = (getHeight() - itemHeight) / 2;
        selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
        unselectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
        int i = 0;
        for (; i < pageCount; i++) {
            canvas.save();
            canvas.translate(startX + itemAndSpace * i, startY);
            selectedDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.save();
        // Example: page 1 at offset 0.5 with itemAndSpace 16 puts the marker at 29 + 24 = 53,
        // halfway between slots 1 and 2.
        canvas.translate(startX + itemAndSpace * (position + positionOffset), startY);
        unselectedDrawable.draw(canvas);
        canvas.restore();
        canvas.restoreToCount(sc);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        // The pager must already have an adapter; the count is read only here, so later adapter
        // changes need another call.
        pageCount = viewPager.getAdapter().getCount();
        viewPager.removeOnPageChangeListener(pageChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        requestLayout();
    }

    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }
    public ViewPagerIndicator setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        return this;
    }

    public ViewPagerIndicator setSpacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public ViewPagerIndicator setColors(int selected, int unselected) {
        this.selectedDrawable = createOvalDrawable(selected);
        this.unselectedDrawable = createOvalDrawable(unselected);
        return this;
    }

    public ViewPagerIndicator setDrawables(Drawable selected, Drawable unselected) {
        this.selectedDrawable = selected;
        this.unselectedDrawable = unselected;
        return this;
    }

    Drawable createOvalDrawable(int color) {
        ShapeDrawable oval = new ShapeDrawable(new OvalShape());
        oval.getPaint().setColor(color);
        oval.getPaint().setAntiAlias(true);
        return oval;
    }
}
