/*
 * Horizontal list row with a left icon, title and optional content line. On the right it has a
 * title, a more icon and a check icon. Every constructor calls readAttributes, which reads the
 * IconListItemView attributes into fields. It then calls initView, which inflates the layout and
 * hands those fields to applyAttributes. applyAttributes pushes them through the public setters,
 * so XML values and code calls follow the same rules. Most setters check that their view exists
 * first. Text setters turn null or empty into an empty string, and size setters ignore values of
 * zero or less.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;

/**
 * 在左部带有图标的自定义LinearLayout
 */

public class IconListItemView extends LinearLayout {
    private ImageView leftIconView;//左边图标
    private TextView  leftTitleView;//左边标题
    private TextView  leftContentView;//左边内容
    private ImageView rightIconView;//右边图标
    private ImageView rightCheckIconView;//右边勾选图标
    private TextView  rightTitleView;//右边标题
    private FrameLayout moreItemLayout;//右边listitem 布局

    /**
     * -1 means no icon. setLeftIconId then clears the image with resource 0.
     */
    private int       leftIconRes;
    private String    leftTitleText;
    private String    leftContentText;
    /**
     * Off by default, which leaves the content line GONE.
     */
    private boolean   leftContentVisible =false ;

    /**
     * Defaults to icon_more when the attribute is absent, unlike the left icon, which defaults to
     * -1.
     */
    private int       rightIconRes;
    private String    rightTitleText;

    /**
     * Stored in sp, converted from the pixel dimension in readAttributes.
     */
    private float     leftTitleSize;
    private int       leftTitleColor;

    private float     rightTitleSize;
    private int       rightTitleColor;

    public IconListItemView(Context context) {
        super(context);
        // With null attrs, obtainStyledAttributes returns no values, so every default in
        // readAttributes applies.
        readAttributes(context, null);
    }

    public IconListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public IconListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_list_icon_item, this);
        leftIconView = inflate.findViewById(R.id.iv_left_icon);
        leftTitleView = inflate.findViewById(R.id.tv_left_title);
        leftContentView = inflate.findViewById(R.id.tv_left_content);
        moreItemLayout = inflate.findViewById(R.id.fl_more_item);
        rightCheckIconView = inflate.findViewById(R.id.iv_right_check_icon);
        rightIconView =  inflate.findViewById(R.id.iv_more);
        rightTitleView = inflate.findViewById(R.id.tv_right_title);
        // Must run after the lookups above, because the setters skip views that are still null.
        applyAttributes();
    }


    private void applyAttributes() {
        setLeftIconId(leftIconRes);
        setLeftTitle(leftTitleText);
        setLeftContent(leftContentText);
        setLeftContentVisiable(leftContentVisible);
        setLeftColor(leftTitleColor);
        // Sizes are in sp, rounded to int. For example 14.4 becomes 14. The fallback is 14sp.
        setLeftSize(Math.round(leftTitleSize));

        setRightIconId(rightIconRes);
        setRightTitleStr(rightTitleText);
        setRightColor(rightTitleColor);
        setRightSize(Math.round(rightTitleSize));

    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Reads every attribute before any view exists. initView applies them afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListItemView);
        leftIconRes = a.getResourceId(R.styleable.IconListItemView_ic_list_left_icon, -1);
        leftTitleText = a.getString(R.styleable.IconListItemView_ic_left_title_str);
        leftContentText = a.getString(R.styleable.IconListItemView_ic_left_content_str);
        leftContentVisible =  a.getBoolean(R.styleable.IconListItemView_ic_left_content_visibility,false);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        // Dividing by scaledDensity turns pixels back into sp. For example, with a scaledDensity
        // of 3, a 42px dimension gives 14.
        leftTitleSize = a.getDimension(R.styleable.IconListItemView_ic_left_title_size, 14 * sp) / sp;
        leftTitleColor = a.getColor(R.styleable.IconListItemView_ic_left_title_color, context.getResources().getColor(R.color.base_color_black_6));

        rightIconRes = a.getResourceId(R.styleable.IconListItemView_ic_list_right_icon, R.drawable.icon_more);
        rightTitleText = a.getString(R.styleable.IconListItemView_ic_right_title_str);
        rightTitleSize = a.getDimension(R.styleable.IconListItemView_ic_right_title_size, 13 * sp) / sp;
        rightTitleColor = a.getColor(R.styleable.IconListItemView_ic_right_title_color, context.getResources().getColor(R.color.list_item_view_right_color));
        // The array is recycled before initView runs, so nothing after this point reads it.
        a.recycle();
        initView(context);
    }

    public void setLeftIconId(int iconId) {
        // A real id sets the image, and -1 clears it with resource 0.
        if (leftIconView != null && iconId != -1) {
            leftIconView.setImageResource(iconId);
        } else if (iconId == -1) {
            leftIconView.setImageResource(0);
        }
    }

    public void setRightIconId(int iconId) {
        if (rightIconView != null && iconId != -1) {
            rightIconView.setImageResource(iconId);
        } else if (iconId == -1) {
            rightIconView.setImageResource(0);
        }
    }

    /**
     * 设置是否可见
     *
     * @param visiable 设置false为占位，不可见
     */
    public void setRightIconVisiable(boolean visiable) {
        // INVISIBLE keeps the icon's space in the row, so the right title does not shift.
        rightIconView.setVisibility(visiable ? VISIBLE : INVISIBLE);
    }

    public void setRightSize(int size) {
        // Sizes of zero or less are ignored. For example, a stored 0.4sp rounds to 0 and the
        // layout's size stays.
        if (size <= 0) {
            return;
        }
        if (rightTitleView != null) {
            // setTextSize(float) reads the value as sp.
            rightTitleView.setTextSize(size);
        }
    }

    public void setLeftSize(int size) {
        if (size <= 0) {
            return;
        }
        if (leftTitleView != null) {
            leftTitleView.setTextSize(size);
        }
    }

    public void setLeftColor(int color) {
        if (leftTitleView != null) {
            leftTitleView.setTextColor(color);
        }
    }

    public void setRightColor(int color) {
        if (rightTitleView != null) {
            rightTitleView.setTextColor(color);
        }
    }

    public void setLeftTitle(String leftTitle) {
        if(leftTitleView != null){
            // Null or empty becomes "".
            leftTitle = TextUtils.isEmpty(leftTitle) ? "" : leftTitle;
            leftTitleView.setText(leftTitle);
        }
    }
    public void setLeftContent(String leftContentStr) {
        if(leftContentView != null){
            leftContentStr = TextUtils.isEmpty(leftContentStr) ? "" : leftContentStr;
            leftContentView.setText(leftContentStr);
        }
    }
    public void setLeftContentVisiable(boolean visibility){
        if(leftContentView != null){
            // GONE removes the line's space, unlike the right icon, which uses INVISIBLE.
            leftContentView.setVisibility(visibility ? VISIBLE :GONE);
        }
    }

    /**
     * Overload for styled text. A null or empty builder shows "".
     */
    public void setLeftTitle(SpannableStringBuilder stringBuilder){
        if(leftTitleView != null){
            CharSequence text = TextUtils.isEmpty(stringBuilder) ? "" : stringBuilder;
            leftTitleView.setText(text);
        }
    }

    public void setRightTitleStr(String rightTitle) {
        if(rightTitleView != null){
            rightTitle = TextUtils.isEmpty(rightTitle) ? "" : rightTitle;
            rightTitleView.setText(rightTitle);
        }
    }

    public String getRightTitleStr(){
        // Returns the trimmed text, or "" when the view is absent.
        return rightTitleView != null ? rightTitleView.getText().toString().trim() : "";
    }

    public String getLeftTitleStr(){
       return leftTitleView != null ? leftTitleView.getText().toString().trim() : "";
    }

    public void setRightCheckIconVisible(boolean visible){
        if (rightCheckIconView != null) {
            // GONE, so a hidden check icon takes no space in the row.
            rightCheckIconView.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
