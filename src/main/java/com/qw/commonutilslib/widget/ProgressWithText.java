/*
 * Draws the standard horizontal bar, then writes the whole-number percentage centred over it.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar with its percentage written in the middle.
 */
public class ProgressWithText extends ProgressBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWithText(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute gives the bar look without a style in the layout.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division rounds down: progress 37 of 80 gives 3700 / 80 = 46; a max of 0 shows
        // 0%.
        int percent = getMax() > 0 ? getProgress() * 100 / getMax() : 0;
        // Ascent is negative, so this moves the baseline until the middle of the text sits on the
        // middle of the view.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(percent + "%", getWidth() / 2f, y, textPaint);
    }
}
