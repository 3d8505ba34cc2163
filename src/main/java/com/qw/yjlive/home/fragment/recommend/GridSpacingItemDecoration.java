/*
 * Sets per-item offsets so a RecyclerView grid is evenly spaced. It works from the child's adapter
 * position, a column count and a spacing value. The column is the position modulo the span count,
 * and each side gets a share of the spacing scaled by that column. Either the outer edges get
 * spacing too (includeEdge), or only the gaps between cells do.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int spanCount;
    private boolean includeTop;
    private boolean includeEdge;
    private boolean skipHeader;

    /**
     * @param spanCount   几个列（网格布局）
     * @param spacing     rect的边距
     * @param includeEdge 边缘
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param spanCount  几列
     * @param spacing    间距
     * @param includeEdge 边缘
     * @param skipHeader 不用头部
     */
    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge,
                                     boolean skipHeader) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
        this.skipHeader = skipHeader;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int itemPosition = parent.getChildAdapterPosition(view);
        int position = itemPosition;
        if (skipHeader) {
            // With skipHeader, position 0 gets no offsets and later items shift down by one, so
            // the first item after it starts in column 0.
            if (position == 0) {
                return;
            } else {
                position -= 1;
            }
        }
        final int column = position % spanCount;
        if (includeEdge) {
            // Example with 2 columns and spacing 8: column 0 gets left 8, right 4; column 1 gets
            // left 4, right 8, so each edge and the middle gap total 8.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount && includeTop) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Example with 2 columns and spacing 8: column 0 gets left 0, right 4; column 1 gets
            // left 4, right 0, an 8 gap between cells and none at the edges; rows after the first
            // get 8 on top.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
