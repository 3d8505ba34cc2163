/*
 * A text view that thickens its glyphs by drawing the text both filled and stroked. The stroke
 * width comes from the text_strokeWidth attribute, default 1, and onDraw applies it to the view's
 * paint before each draw.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.qw.commonutilslib.R;

/**
 * @Describe 一个TextView设置加粗
 */
public class MediumBoldTextView extends AppCompatTextView {

    float strokeWidth;

    public MediumBoldTextView(Context context) {
        this(context, null);
    }

    public MediumBoldTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every instance reads the stroke width.
     */
    public MediumBoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MediumBoldTextView, defStyleAttr, 0);
        strokeWidth = typedArray.getFloat(R.styleable.MediumBoldTextView_text_strokeWidth, 1);
        typedArray.recycle();
    }

    /**
     * Set before super.onDraw so the text pass uses the stroke; a larger width gives bolder text.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        super.onDraw(canvas);
    }
}
