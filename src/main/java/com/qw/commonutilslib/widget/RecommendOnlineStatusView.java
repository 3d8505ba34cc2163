/*
 * Picks a dot drawable and a label from the state code and shows them as the start drawable and
 * the text of this text view.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qw.commonutilslib.R;

/**
 * A coloured dot and label for an anchor's state in the recommend list.
 */
public class RecommendOnlineStatusView extends AppCompatTextView {

    public RecommendOnlineStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 1 online, 2 busy, anything else offline. */
    public void setOnlineStatus(int state) {
        int dot;
        String label;
        if (state == 1) {
            dot = R.drawable.icon_status_online;
            label = "在线";
        } else if (state == 2) {
            dot = R.drawable.icon_status_busy;
            label = "忙碌";
        } else {
            dot = R.drawable.icon_status_offline;
            label = "离线";
        }
        // The relative variant puts the dot on the start side, which is the right in right-to-left
        // layouts; the padding keeps 4dp between the dot and the label.
        setCompoundDrawablesRelativeWithIntrinsicBounds(dot, 0, 0, 0);
        setCompoundDrawablePadding((int) (4 * getResources().getDisplayMetrics().density));
        setText(label);
    }
}
