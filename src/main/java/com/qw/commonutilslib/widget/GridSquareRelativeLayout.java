/*
 * RelativeLayout that forces its height to equal its measured width, so each cell in a grid comes
 * out square.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GridSquareRelativeLayout extends RelativeLayout {
    public GridSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GridSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridSquareRelativeLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 returns the size the parent's spec offers for AT_MOST and EXACTLY,
        // and 0 when it is UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        //强制改变item的高度为item的宽度，实现正方形item
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
