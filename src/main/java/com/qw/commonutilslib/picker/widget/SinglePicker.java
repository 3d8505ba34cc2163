/*
 * Builds and shows, on each show() call, a dialog with a bar (cancel, title, confirm), a divider
 * line and one NumberPicker whose labels are String.valueOf of each item. The setters only store
 * options in fields, so they take effect on the next show(). Confirming returns the index and the
 * item at the wheel's value; scrolling reports the index and label to OnWheelListener.
 */
package com.qw.commonutilslib.picker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.qw.commonutilslib.picker.listener.OnItemPickListener;
import com.qw.commonutilslib.picker.listener.OnWheelListener;

import java.util.List;

/**
 * A dialog with one wheel of items, a title, "取消" and "确定". The confirmed item goes to the
 * OnItemPickListener.
 */
public class SinglePicker<T> {

    protected final Activity activity;
    private final List<T> items;
    private String titleText = "";
    /**
     * The index at which the wheel starts; it is set only through setSelectedItem and otherwise
     * stays 0.
     */
    private int selectedIndex;
    /**
     * The protected fields are also written directly by ItemPicker's setters.
     */
    protected boolean canLoop = true;
    private boolean topLineVisible = true;
    private boolean dividerVisible = true;
    private boolean shadowVisible = true;
    protected boolean wheelStyle;
    private int textSizeSp = 16;
    private int gravity = Gravity.BOTTOM;
    protected int contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    protected int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int paddingDp;
    protected boolean cancelOnTouchOutside = true;
    private int selectedTextColor = Color.parseColor("#333333");
    protected int unselectedTextColor = Color.parseColor("#999999");
    protected float lineSpaceMultiplier = 1f;
    private OnWheelListener onWheelListener;
    private OnItemPickListener<T> onItemPickListener;

    public SinglePicker(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setTopLineVisible(boolean visible) {
        topLineVisible = visible;
    }

    /** Item text size in sp. */
    public void setTextSize(int sp) {
        textSizeSp = sp;
    }

    public void setTitleText(String title) {
        titleText = title;
    }

    /** Where the dialog sits on the screen, e.g. Gravity.CENTER. */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Width of the wheel inside the dialog, in pixels. */
    public void setContentWidth(int width) {
        contentWidth = width;
    }

    /** Width of the dialog, in pixels. */
    public void setWidth(int width) {
        this.width = width;
    }

    /** The lines above and below the selected item. */
    public void setDividerVisible(boolean visible) {
        dividerVisible = visible;
    }

    /** Dims the screen behind the dialog. */
    public void setShadowVisible(boolean visible) {
        shadowVisible = visible;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unselectedTextColor = color;
    }

    /** Scales the space between items; 1 is the wheel's own spacing. */
    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
    }

    /** Starts the wheel at this item; an item not in the list leaves the first one selected. */
    public void setSelectedItem(Object item) {
        // Uses equals: for items [a, b, c], setSelectedItem("c") gives 2, while a missing item or
        // a null list gives 0. Call it before show().
        int index = items == null ? -1 : items.indexOf(item);
        selectedIndex = Math.max(index, 0);
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        onItemPickListener = listener;
    }

    /** Does nothing while the item list is empty or not loaded. */
    public void show() {
        if (items == null || items.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        // Must come before setContentView, because window features cannot be requested once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = activity.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_HORIZONTAL);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消", Color.parseColor("#999999"), density);
        TextView title = barText(titleText, Color.parseColor("#333333"), density);
        title.setGravity(Gravity.CENTER);
        TextView confirm = barText("确定", selectedTextColor, density);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        line.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        // At least 1 px high: density 0.75 gives (int) 0.75 = 0, which is raised to 1.
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        final NumberPicker wheel = new NumberPicker(activity);
        String[] labels = new String[items.size()];
        for (int i = 0; i < labels.length; i++) {
            // A null item is shown as "null", and any other item as its toString().
            labels[i] = String.valueOf(items.get(i));
        }
        // Cleared first so that setting the range never meets a labels array of a different size.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(selectedIndex);
        wheel.setWrapSelectorWheel(canLoop);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The fade at the top and bottom edges is what wheelStyle turns on.
        wheel.setVerticalFadingEdgeEnabled(wheelStyle);
        // These setters exist only from Android 10. On older versions the text size, the
        // unselected colour and the hidden divider have no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    activity.getResources().getDisplayMetrics()));
            wheel.setTextColor(unselectedTextColor);
            if (!dividerVisible) {
                wheel.setSelectionDividerHeight(0);
            }
        }
        // The wheel's selected value is drawn by its EditText child, so only that child gets
        // selectedTextColor.
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                ((EditText) wheel.getChildAt(i)).setTextColor(selectedTextColor);
            }
        }
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (onWheelListener != null) {
                    // newVal is always within the labels, since the range is 0 to labels.length -
                    // 1.
                    onWheelListener.onWheeled(newVal, labels[newVal]);
                }
            }
        });
        // With paddingDp 10 and density 2.5, the wheel gets 25 px of margin above and below.
        int padding = (int) (paddingDp * density);
        // Height is 180 dp scaled by the multiplier: density 3 and multiplier 1.5 give 810 px.
        LinearLayout.LayoutParams wheelParams = new LinearLayout.LayoutParams(contentWidth,
                (int) (180 * density * lineSpaceMultiplier));
        wheelParams.setMargins(0, padding, 0, padding);
        root.addView(wheel, wheelParams);

        cancel.setOnClickListener(v -> dialog.dismiss());
        // Dismisses first and then reports the wheel's current value as both the index and the
        // item.
        confirm.setOnClickListener(v -> {
            dialog.dismiss();
            if (onItemPickListener != null) {
                onItemPickListener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
            }
        });

        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = dialog.getWindow();
        window.setGravity(gravity);
        // width and height are raw pixels or the MATCH_PARENT and WRAP_CONTENT constants, and they
        // size the whole dialog window.
        window.setLayout(width, height);
        if (!shadowVisible) {
            // Clearing the dim flag leaves the screen behind the dialog undimmed.
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        dialog.show();
    }

    /**
     * Builds one bar entry with a fixed 16 sp text size and 14 dp padding on every side,
     * independent of setTextSize.
     */
    private TextView barText(String text, int color, float density) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (14 * density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}
