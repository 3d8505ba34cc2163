package com.qw.yjlive.widget.radar.custom;

/**
 * The radar scan; its items report a selection through {@link OnItemSelectedListener}.
 */
public class RadarViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
