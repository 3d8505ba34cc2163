package com.qw.yjlive.widget.radar.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of the radar scan; its items report a selection through {@link OnItemSelectedListener}.
 */
public class RadarViewGroup extends FrameLayout {

    public RadarViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
