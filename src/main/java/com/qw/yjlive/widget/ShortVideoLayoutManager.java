/*
 * Pages a RecyclerView one item at a time: a PagerSnapHelper settles each scroll on a single item.
 * The manager tells a PageSwitchListener when a different item becomes current and when the
 * current item's view leaves the window. currentPosition is shared between the scroll-state
 * callback, which updates it, and the detach callback, which compares against it. lastScrollDy,
 * recorded on every vertical scroll, gives the direction reported on detach.
 */
package com.qw.yjlive.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ShortVideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {


    private PageSwitchListener pageListener;
    /**
     * -1 matches no adapter position, so the first idle state always reports a page.
     * setCurrentPosition lets a caller mark a page as already shown so that no selection fires for
     * it.
     */
    private int currentPosition = -1;
    private int lastScrollDy;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    public ShortVideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Registers for child attach and detach callbacks and lets the snap helper settle scrolls
        // on one page; the listener is removed again on detach.
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnChildAttachStateChangeListener(this);
        super.onDetachedFromWindow(view, recycler);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        final int position = getPosition(view);
        if (position == 0) {
            if (pageListener != null) {
            }
        }
    }

    public void setOnPageChangeListener(PageSwitchListener listener) {
        pageListener = listener;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // When scrolling stops, the view the snap helper would settle on gives the selected
            // page; the second argument tells whether it is the last item.
            int position = getPosition(snapHelper.findSnapView(this));
            if (position != currentPosition) {
                currentPosition = position;
                if (pageListener != null) {
                    pageListener.onPageSelected(position, position == getItemCount() - 1);
                }
            }
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
        int position = getPosition(view);
        if (position == currentPosition) {
            // The sign of the last scroll delta gives the direction: 0 or positive reports true,
            // negative reports false.
            if (lastScrollDy >= 0) {
                if (pageListener != null) {
                    pageListener.onPageDetached(true, getPosition(view));
                }
            } else {
                if (pageListener != null) {
                    pageListener.onPageDetached(false, getPosition(view));
                }
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Records the latest delta for onChildViewDetachedFromWindow before delegating the actual
        // scroll.
        lastScrollDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

}
