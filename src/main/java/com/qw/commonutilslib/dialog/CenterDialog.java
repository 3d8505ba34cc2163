/*
 * Two-button centered dialog frame. Subclasses supply an inner layout id and bind it, and the
 * frame places that layout in the top container with left and right buttons below it. Button text,
 * right-button color, divider visibility and left-button visibility can be set before the views
 * exist: the setters store the value, and initView applies each stored value once the views are
 * found. Each button press is debounced, forwards to the TwoButtonListener if one is set, then
 * dismisses the dialog.
 */
package com.qw.commonutilslib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.StringUtils;

abstract class CenterDialog extends BaseDialog {

    private FrameLayout topContainer;
    private LinearLayout bottomContainer;
    private TwoButtonListener clickListener;
    private View midDivider;
    private View bottomMidDivider;
    private String leftText;
    private String rightText;
    private TextView leftButton;
    private TextView rightButton;
    private int rightColor;
    private boolean midDividerVisible = true;
    private boolean bottomDividerVisible = true;
    private boolean leftButtonVisible = true;

    public CenterDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    int getLayoutId() {
        return R.layout.dialog_center;
    }

    @Override
    public void initView() {
        topContainer = findViewById(R.id.top_container);
        bottomContainer = findViewById(R.id.bottom_container);
        midDivider = findViewById(R.id.mid_divider_line);
        bottomMidDivider = findViewById(R.id.bottom_mid_divider_line);
        leftButton = findViewById(R.id.tv_left);
        rightButton = findViewById(R.id.tv_right);
        // DebouncedClickListener drops repeat presses within its default 2 s window, so a double
        // tap cannot fire the callback twice; each button has its own window.
        leftButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                if (clickListener != null){
                    clickListener.leftClick();
                }
                dismiss();
            }
        });
        rightButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                if (clickListener!=null){
                    clickListener.rightClick();
                }
                dismiss();
            }
        });
        //填充内容
        topContainer.addView(createContentView());
        //设置按钮文字
        if (!StringUtils.isEmptyOrNull((CharSequence) leftText)){
            leftButton.setText(leftText);
        }
        if (!StringUtils.isEmptyOrNull((CharSequence) rightText)){
            rightButton.setText(rightText);
        }
        // Stored values are applied now, because setters called before the dialog was shown found
        // null views and only saved the value.
        setRightColor(rightColor);
        setMidDividerVisible(midDividerVisible);
        setBottomDividerVisible(bottomDividerVisible);
        setLeftButtonVisible(leftButtonVisible);
    }

    /**
     * 绑定中间内容
     */
    public abstract void bindContent(View contentView);

    /**
     * 子类提供要嵌入的布局id
     */
    public abstract int getContentLayoutId();

    public View createContentView(){
        // The layout is inflated from the top activity with no parent, not from this dialog's
        // context.
        View contentView = LayoutInflater.from(ActivityUtils.getInstance().getTopActivity()).inflate(getContentLayoutId(), null);
        bindContent(contentView);
        return contentView;
    }

    /**
     * The visibility setters share a pattern: they store the flag and update the view only if
     * initView has already run. false uses GONE, so the view takes no space.
     */
    public final void setMidDividerVisible(boolean midDividerVisible) {
        this.midDividerVisible = midDividerVisible;
        if (midDivider != null){
            midDivider.setVisibility(midDividerVisible?View.VISIBLE:View.GONE);
        }
    }

    public final void setBottomDividerVisible(boolean bottomDividerVisible) {
        this.bottomDividerVisible = bottomDividerVisible;
        if (bottomMidDivider != null){
            bottomMidDivider.setVisibility(bottomDividerVisible?View.VISIBLE:View.GONE);
        }
    }

    /**
     * Stored only; the text is read once in initView, so set it before the dialog is first shown.
     */
    public final void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftButtonVisible(boolean leftButtonVisible) {
        this.leftButtonVisible = leftButtonVisible;
        if (this.leftButton != null){
            this.leftButton.setVisibility(leftButtonVisible?View.VISIBLE:View.GONE);
        }
    }

    public final void setRightText(String rightText) {
        this.rightText = rightText;
    }

    /**
     * Takes a color resource id, not a color value; it is resolved through the resources here.
     */
    public final void setRightColor(int rightColor) {
        this.rightColor = rightColor;
        if (rightButton != null){
            rightButton.setTextColor(getContext().getResources().getColor(rightColor));
        }
    }

    /**
     * Can be set at any time; the button handlers read it at click time and skip it when it is
     * null.
     */
    public void setClickListener(TwoButtonListener clickListener) {
        this.clickListener = clickListener;
    }
}
