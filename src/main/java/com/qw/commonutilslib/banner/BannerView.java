/*
 * A ViewPager whose pages come from dataList through viewFactory, with an indicator of dots laid
 * over its bottom edge. Callers set the factory and the data, then call start, which builds a
 * fresh adapter and arms a self-reposting timer that moves one page every INTERVAL_MS. Detaching
 * from the window stops the timer. Attaching again restarts it only if start has run. The started
 * flag and the next runnable are the state shared between start and these window callbacks.
 */
package com.qw.commonutilslib.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that pages through its items every few seconds, with dots showing the current one.
 * Without a fixed height it is 3/10 of its width tall.
 */
public class BannerView<T> extends FrameLayout {

    /** Makes the page view of an item. */
    public interface ViewCreator<T> {
        View createView(T item, int position, ViewGroup parent);
    }

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private static final long INTERVAL_MS = 3000;

    private final ViewPager viewPager;
    private final ViewPagerIndicator indicator;
    private final List<T> dataList = new ArrayList<>();
    private ViewCreator<T> viewFactory;
    private OnBannerItemClickListener itemClickListener;
    private boolean started;
    /**
     * Advances one page and wraps from the last page to the first: with 4 items, page 3 goes to (3
     * + 1) % 4 = 0. It reposts itself even with 0 or 1 items, so the timer keeps running until
     * removeCallbacks stops it.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = dataList.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, INTERVAL_MS);
        }
    };

    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Sizes are given in dp and converted with the screen density: at density 3, the 6 dp dots
        // and spacing become 18 px.
        float density = getResources().getDisplayMetrics().density;
        indicator = new ViewPagerIndicator(context);
        indicator.setItemSize((int) (6 * density), (int) (6 * density))
                .setSpacing((int) (6 * density))
                .setColors(Color.parseColor("#80FFFFFF"), Color.WHITE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins((int) (12 * density), 0, (int) (12 * density), (int) (8 * density));
        addView(indicator, lp);
    }

    public void setViewFactory(ViewCreator<T> viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * Copies into the banner's own list, and null leaves it empty; the current adapter is not
     * notified, so call start afterwards to show the new items.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public void setItemClickListener(OnBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Horizontal place of the dots at the bottom, e.g. Gravity.RIGHT. */
    public void setIndicatorGravity(int gravity) {
        // Casts to FrameLayout.LayoutParams, which the constructor assigned. BOTTOM is kept, so
        // only the horizontal part comes from the argument.
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | gravity;
        indicator.setLayoutParams(lp);
    }

    /** Shows the items from the first one and starts paging. */
    public void start() {
        // A new adapter puts the pager back on its first page and rebuilds the pages from the
        // current dataList.
        viewPager.setAdapter(new BannerAdapter());
        indicator.setupWithViewPager(viewPager);
        // The dots are hidden when there is one item or none, since there is nothing to page
        // through.
        indicator.setVisibility(dataList.size() > 1 ? VISIBLE : GONE);
        started = true;
        // Clearing a pending run first keeps repeated start calls from stacking two timers.
        removeCallbacks(next);
        postDelayed(next, INTERVAL_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes paging only for a banner that was started; removing first avoids a second timer.
        if (started) {
            removeCallbacks(next);
            postDelayed(next, INTERVAL_MS);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while off screen; started stays true, so a later attach resumes paging.
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height, the height becomes 3/10 of the width spec: 1080 px wide gives
        // 324 px.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 3 / 10;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // viewFactory has no null check here, so it must be set before start. Each page view
            // is also the key that isViewFromObject compares.
            View view = viewFactory.createView(dataList.get(position), position, container);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set or replaced after
                    // start; position is the index in dataList.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
