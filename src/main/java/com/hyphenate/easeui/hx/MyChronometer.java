package com.hyphenate.easeui.hx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * The chat screens' timer, shown as "mm:ss".
 */
public class MyChronometer extends Chronometer {

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
