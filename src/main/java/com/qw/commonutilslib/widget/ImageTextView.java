package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with an icon at its start that can be swapped or removed.
 */
public class ImageTextView extends AppCompatTextView {

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the drawable before the text; -1 removes it. */
    public void setDrawable(int resId) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId == -1 ? 0 : resId, 0, 0, 0);
    }
}
