package com.qw.commonutilslib.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads spacing so every gap between neighbouring columns is exactly spacing px. Example with 3
 * columns, spacing 30 and includeEdge: left/right are 30/10, 20/20, 10/30. Without edge they are
 * 0/20, 10/10, 20/0.
 */
public class GridSpacesItemDecoration extends RecyclerView.ItemDecoration {

	// 列数
	private int spanCount;
	// 像素间距
	private int spacing;
	// 是否包含边缘间距
	private boolean includeEdge;

	public GridSpacesItemDecoration(int spanCount, int spacing, boolean includeEdge) {
		this.spanCount = spanCount;
		this.spacing = spacing;
		this.includeEdge = includeEdge;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view); // item position
		// Assumes every item takes exactly one span.
		int column = position % spanCount; // 所在列
		if (includeEdge) {
			outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
			outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
			if (position < spanCount) { // top edge
				outRect.top = spacing;
			}
			outRect.bottom = spacing; // item bottom
		} else {
			outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
			outRect.right = spacing - (column + 1) * spacing / spanCount; //spacing - (column + 1) * ((1f /    spanCount) * spacing)
			if (position >= spanCount) {
				outRect.top = spacing; // item top
			}
		}
	}
}
