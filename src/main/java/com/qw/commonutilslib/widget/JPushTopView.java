/*
 * Builds the banner in code as a white rounded row holding a 40dp avatar and a column with a title
 * and a text. setConfig fills it from a JPushVo, and a finished touch becomes a tap or an upward
 * swipe for the listener. The touch handling keeps only the raw Y of the down event and compares
 * it with the raw Y of the up event.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.bean.JPushVo;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;

/**
 * The in-app banner of a push message: avatar, sender and text. A tap or an upward swipe
 * reports to the listener, which hides it.
 */
public class JPushTopView extends LinearLayout {

    public interface OnJPushActionListener {
        void onTopClick();

        void onSwipeUp();
    }

    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView contentView;
    /**
     * Platform touch slop in pixels; a release closer to the press than this counts as a tap.
     */
    private final int touchSlop;
    private OnJPushActionListener listener;
    private float downY;

    public JPushTopView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        setBackground(background);

        avatarView = new ImageView(context);
        int avatarSize = (int) (40 * density);
        addView(avatarView, new LayoutParams(avatarSize, avatarSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the text column all the width that the avatar and the
        // padding leave over.
        LayoutParams textsParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        textsParams.leftMargin = padding;
        addView(texts, textsParams);
        titleView = new TextView(context);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(titleView);
        contentView = new TextView(context);
        contentView.setTextColor(Color.parseColor("#999999"));
        contentView.setMaxLines(2);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(contentView);
    }

    public void setInnerListener(OnJPushActionListener listener) {
        this.listener = listener;
    }

    /** Shows the sender (or the message title when there is no sender), the text and the avatar. */
    public void setConfig(JPushVo vo) {
        titleView.setText(!TextUtils.isEmpty(vo.getNickName()) ? vo.getNickName() : vo.getMessage());
        contentView.setText(vo.getContent());
        // An empty or null avatar URL shows the launcher icon; any other URL is loaded by Picasso
        // through CircleTransform into the avatar view.
        if (TextUtils.isEmpty(vo.getAvatar())) {
            avatarView.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader.getInstance().getPicasso().load(vo.getAvatar())
                    .transform(new CircleTransform()).into(avatarView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true for the down event keeps the rest of the touch coming to this
                // view.
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                // Negative dy means the finger moved up. With a slop of 24 pixels, a press at 500
                // released at 460 gives -40 and a swipe up, a release at 510 gives 10 and a tap,
                // and a release at 540 gives 40 and reports nothing at all.
                float dy = event.getRawY() - downY;
                if (listener != null) {
                    if (dy < -touchSlop) {
                        listener.onSwipeUp();
                    } else if (Math.abs(dy) <= touchSlop) {
                        listener.onTopClick();
                    }
                }
                // performClick runs for a tap whether or not a listener is set, so a click
                // listener on the view still fires.
                if (Math.abs(dy) <= touchSlop) {
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }
}
