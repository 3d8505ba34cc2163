package com.qw.yjlive.widget;

/**
 * Page events of {@link ShortVideoLayoutManager}.
 */
public interface PageSwitchListener {

    /**
     * A page settled after scrolling; isBottom is true on the last item.
     */
    void onPageSelected(int position, boolean isBottom);

    /**
     * The current page left the window; isNext is true when the list was scrolled forward.
     */
    void onPageDetached(boolean isNext, int position);
}
