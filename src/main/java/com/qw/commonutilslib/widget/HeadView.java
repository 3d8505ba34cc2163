/*
 * Title bar with a left back area, a centred title, and a right text and icon, configured from the
 * HeadView XML attributes. Both constructors call readAttributes. It reads colours, icon ids,
 * texts and sizes into fields, then calls setView to inflate the layout, apply those fields and
 * wire the clicks. Clicks on the back area go to onLeftClick, and clicks on the right text or
 * right icon go to onRightClick. With no listener set, clicks do nothing. The public setters write
 * to the inflated views, so they depend on setView having finished.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.R;

public class HeadView extends RelativeLayout {
    private final String logTag = "HeadView";
    public  TextView leftText;         //左边标题
    private ImageView leftIcon;        // 左边图标
    private TextView  titleView;         //中间标题
    private TextView  rightTextView;  //右边标题
    private ImageView rightIcon;
    private RelativeLayout headBg;
    private LinearLayout backLayout;
    /**
     * -1 when the attribute is absent. setView then keeps the image from the layout.
     */
    private int           leftIconRes;
    private int           rightIconRes;
    private String        titleText;
    private String        titleRightText;
    private int           headBgColor;
    private int           titleColor;
    private float         titleSize;
    private int           titleRightColor;
    private float         titleRightSize;
    /**
     * May be null. Each click handler reads it at click time, so it can be set or replaced after
     * inflation.
     */
    private OnHeadClickListener listener;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        headBgColor = a.getColor(
                R.styleable.HeadView_head_color, context.getResources().getColor(R.color.base_color_white));
        leftIconRes = a.getResourceId(R.styleable.HeadView_left_icon, -1); //返回-1时为默认值
        // getString returns null when the attribute is absent. setView turns that into an empty
        // string.
        titleText = a.getString(R.styleable.HeadView_title_text);
        titleRightText = a.getString(R.styleable.HeadView_title_right_text);
        rightIconRes = a.getResourceId(R.styleable.HeadView_right_icon, -1);

        titleColor = a.getColor(R.styleable.HeadView_title_color, context.getResources().getColor(R.color.base_color_black));

        titleRightColor = a.getColor(R.styleable.HeadView_title_right_color, context.getResources().getColor(R.color.base_color_black));
        // getDimension returns pixels, while setView passes the size to setTextSize(float), which
        // reads sp, so both are divided by the font scale. The defaults are 17sp and 14sp.
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        titleSize = a.getDimension(R.styleable.HeadView_title_size, 17 * sp) / sp;
        titleRightSize = a.getDimension(R.styleable.HeadView_title_right_size, 14 * sp) / sp;
        // Recycled only after every read, since a recycled TypedArray must not be used again.
        a.recycle();
        // Inflates with the application context, not the context passed to the constructor.
        setView(context.getApplicationContext());
    }

    private void setView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // On this early return every view field stays null.
        if (inflater == null) {
            LogUtils.log(logTag, "inflater==null 请检查");
            return;
        }
        View view = inflater.inflate(R.layout.layout_head_view, this);
        headBg = view.findViewById(R.id.rl_head_bg);
        leftIcon = view.findViewById(R.id.iv_left);
        leftText = view.findViewById(R.id.tv_left);
        titleView = view.findViewById(R.id.tv_head_title);
        backLayout = view.findViewById(R.id.ll_back);
        rightTextView = view.findViewById(R.id.tv_right);
        rightIcon = view.findViewById(R.id.iv_right);

        // A colour equal to -1 is treated as no override, so the layout's own background stays.
        if (headBgColor != -1) {
            headBg.setBackgroundColor(headBgColor);
        }

        if (leftIconRes != -1) {
            leftIcon.setImageResource(leftIconRes);
        }

        if (rightIconRes != -1) {
            // The right icon is made visible only when an icon was supplied. Otherwise the
            // layout's visibility is kept.
            rightIcon.setImageResource(rightIconRes);
            rightIcon.setVisibility(VISIBLE);
        }

        if (TextUtils.isEmpty(titleText)) {
            titleText = "";
        }
        titleView.setText(titleText);
        titleView.setTextSize(titleSize);
        titleView.setTextColor(titleColor);

        if (TextUtils.isEmpty(titleRightText)) {
            titleRightText = "";
        }

        rightTextView.setText(titleRightText);
        rightTextView.setTextSize(titleRightSize);
        rightTextView.setTextColor(titleRightColor);

        // The right text and the right icon both report onRightClick, so a listener cannot tell
        // which one was tapped.
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        rightIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick();
                }
            }
        });

        backLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick();
                }
            }
        });
    }

    public void setTitle(String title) {
        // Null or empty titles are ignored and the previous title stays, so this cannot clear the
        // title.
        if (TextUtils.isEmpty(title)) {
            return;
        }
        titleView.setText(title);
    }

    public void setTitleRightStr(String str) {
        // Unlike setTitle, this accepts null or empty text and stores it as given.
        titleRightText = str;
        rightTextView.setText(str);
    }

    public void setTitleRightColor(int colorId) {
        // Takes a colour resource id. setRlHeadBg, by contrast, takes a colour value.
        rightTextView.setTextColor(getResources().getColor(colorId));
    }

    public void setRightIcon(int rightIcon) {
        rightIconRes = rightIcon;
        // Also makes the icon visible. Nothing in this class hides it again.
        this.rightIcon.setImageResource(rightIconRes);
        this.rightIcon.setVisibility(VISIBLE);
    }

    public void setHeadListener(OnHeadClickListener listener) {
        this.listener = listener;
    }

    public boolean hasHeadListener() {
        // Lets a caller check whether a listener is present before it installs one of its own.
        return listener != null;
    }

    public void setRlHeadBg(int color) {
        // headBg is null only if setView returned early. In that case the colour is not stored
        // either.
        if (headBg != null) {
            headBgColor = color;
            headBg.setBackgroundColor(color);
        }
    }

    public interface OnHeadClickListener {
        void onLeftClick();

        void onRightClick();
    }
}
