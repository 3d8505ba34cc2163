/*
 * Animated view that draws a filled disc with a ring around it, plus two sets of small avatars
 * orbiting in opposite directions. The inner avatars sit on the disc's edge and the outer ones on
 * the ring's outer edge. setBitmaps appends 66-pixel scaled copies of the given bitmaps and
 * invalidates. Each onDraw then posts a message that invalidates again 30 ms later and advances
 * the rotation by one degree, so the view keeps redrawing while it holds any avatar. onMeasure
 * sets the radius and ring width in dp converted to pixels.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.qw.commonutilslib.R;

import java.util.ArrayList;
import java.util.List;

public class XuanLiaoCircleView extends View {
    /**
     * Holds scaled 66x66 copies; only setBitmaps adds to these lists, and nothing removes from
     * them.
     */
    private List<Bitmap> innerBitmaps = new ArrayList<>();
    private List<Bitmap> outerBitmaps = new ArrayList<>();
    private Paint paint;
    private Context context;
    //左右旋转角度
    private float rotation = 180f;

    public XuanLiaoCircleView(Context context) {
        super(context);
        init(context, null);
    }

    public XuanLiaoCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public XuanLiaoCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The centre uses half the width for both x and y, so the drawing expects a view at least
        // as tall as it is wide.
        centerX = getWidth() / 2;

        //画背景圈
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(getResources().getColor(R.color.color_out_ff4a38_10));
        canvas.drawCircle(centerX, centerX, radius, paint);


        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.color_out_ff4a38_4));
        paint.setStrokeWidth(lineWidth);
        // The ring is stroked on radius + lineWidth/2 with width lineWidth, so it spans exactly
        // from radius to radius + lineWidth, just outside the filled disc.
        canvas.drawCircle(centerX, centerX, radius + lineWidth / 2, paint);

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.colorAccent));
        paint.setStyle(Paint.Style.STROKE);


        //画内部头像
        if (innerBitmaps.size() > 0) {
            // Avatars are spaced evenly, so 4 avatars give a 90 degree step. x uses sin and y uses
            // cos, so at rotation 180 avatar 0 sits at (centerX, centerX - radius), straight above
            // the centre. Subtracting 33, half of 66, centres the bitmap on that point.
            float step = 360.0F / innerBitmaps.size();
            for (int i = 0; i < innerBitmaps.size(); i++) {
                int x = (int) Math.round(radius * Math.sin(Math.toRadians((rotation + step * i) % 360))) + centerX - 33;
                int y = (int) Math.round(radius * Math.cos(Math.toRadians((rotation + step * i) % 360))) + centerX - 33;
                canvas.drawBitmap(innerBitmaps.get(i), x, y, paint);


                paint.setStrokeWidth(2.0F);
                // Draws an outline circle of radius 34 around the avatar's centre in the accent
                // colour, one pixel beyond the edge of the 66-pixel bitmap.
                canvas.drawCircle(x + 33, y + 33, 34.0F, paint);
            }
        }

        //画外部头像
        if (outerBitmaps.size() > 0) {
            float step = 360.0F / outerBitmaps.size();
            for (int i = 0; i < outerBitmaps.size(); i++) {
                // Negating the angle mirrors the position, so as rotation grows, the outer avatars
                // turn the opposite way to the inner ones. They sit on radius + lineWidth, the
                // ring's outer edge.
                int x = (int) Math.round((radius + lineWidth) * Math.sin(Math.toRadians((360 - (rotation + step * i)) % 360))) + centerX - 33;
                int y = (int) Math.round((radius + lineWidth) * Math.cos(Math.toRadians((360 - (rotation + step * i)) % 360))) + centerX - 33;
                canvas.drawBitmap(outerBitmaps.get(i), x, y, paint);


                paint.setStrokeWidth(2.0F);
                canvas.drawCircle(x + 33, y + 33, 34.0F, paint);
            }
        }

        //重新绘制

        if (innerBitmaps.size() >0 || outerBitmaps.size()>0) {
            // This keeps redrawing by itself: the message calls postInvalidate, which runs onDraw
            // again, which posts the next message. At one degree per 30 ms frame, a full turn
            // takes at least 10.8 s. rotation grows without bound, and the % 360 above keeps the
            // angles in range.
            redrawHandler.sendEmptyMessageDelayed(0, 30);
            rotation++;
        }

        canvas.restore();
    }

    int radius, lineWidth, centerX;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // dpToPx rounds to the nearest pixel: at density 2, 87 dp gives 174 px and 58 dp gives 116
        // px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //内圈半径
        radius = dpToPx(context, 87);
        //外圈宽度
        lineWidth = dpToPx(context, 58);
    }

    //redraw
    private Handler redrawHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            postInvalidate();
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    /**
     * Adding 0.5 before the int cast rounds positive values to the nearest integer; for example,
     * 87 dp at density 1.5 gives 130.5 + 0.5, which is 131.
     */
    public static int dpToPx(Context context, float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }



    public void setBitmaps(List<Bitmap> inner, List<Bitmap> outer) {
        // Does nothing unless both lists are non-null, though either may be empty. Each call
        // appends to the existing avatars instead of replacing them.
        if (null == inner || null == outer) return;
        for (int i = 0; i < inner.size(); i++) {
            Bitmap tmAvatar = inner.get(i);
            // Scaled without filtering to the 66-pixel size that the -33 and +33 offsets in onDraw
            // depend on.
            tmAvatar = Bitmap.createScaledBitmap(tmAvatar, 66, 66, false);
            innerBitmaps.add(tmAvatar);

        }

        for (int i = 0; i < outer.size(); i++) {
            Bitmap tmAvatar = outer.get(i);
            tmAvatar = Bitmap.createScaledBitmap(tmAvatar, 66, 66, false);
            outerBitmaps.add(tmAvatar);

        }
        // Triggers a draw, which starts the redraw loop once any avatar exists.
        invalidate();

    }

}
