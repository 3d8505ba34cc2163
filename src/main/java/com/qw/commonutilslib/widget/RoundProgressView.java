/*
 * setCurrent clamps the value and asks for a redraw. onDraw then paints a faint full ring and,
 * over it, a round-capped arc whose sweep is the value's share of 100.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the current value goes from 0 to 100.
 */
public class RoundProgressView extends View {

    private static final int MAX = 100;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int current;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#FF5C8D"));
    }

    public void setCurrent(int current) {
        // Values are kept in 0..100: 150 becomes 100 and -5 becomes 0.
        this.current = Math.max(0, Math.min(MAX, current));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for an 80dp square, which resolveSize replaces with an exact size or shrinks to fit
        // an at-most limit.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = ringPaint.getStrokeWidth() / 2;
        // Half the stroke is taken off the radius so the stroke stays inside the view: a 200 by
        // 160 view with an 8-pixel stroke gives radius 76 around (100, 80).
        float radius = Math.min(getWidth(), getHeight()) / 2f - half;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(oval, ringPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; current 25 gives 360 * 25
        // / 100 = 90 degrees.
        canvas.drawArc(oval, -90, 360f * current / MAX, false, progressPaint);
    }
}
