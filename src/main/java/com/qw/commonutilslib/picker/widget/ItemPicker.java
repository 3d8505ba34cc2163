package com.qw.commonutilslib.picker.widget;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

/**
 * The text-item picker of the profile set-up: a SinglePicker of strings with the option names
 * that screen uses.
 */
public class ItemPicker extends SinglePicker<String> {

    public ItemPicker(Activity activity, List<String> items) {
        super(activity, items);
    }

    public void setCycleEnabled(boolean enabled) {
        canLoop = enabled;
    }

    /** Fades the items towards the top and bottom edges like a drum. */
    public void setWheelStyleEnabled(boolean enabled) {
        wheelStyle = enabled;
    }

    /** Space above and below the wheel, in dp. */
    public void setItemOffset(int offsetDp) {
        paddingDp = offsetDp;
    }

    /** Height of the dialog, in pixels. */
    public void setHeight(int height) {
        this.height = height;
    }

    public void setCancelOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    /** The wheel takes the whole width of the dialog. */
    public void setFillWidth(boolean fill) {
        if (fill) {
            contentWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    public void setUnselectedTextColor(int color) {
        unselectedTextColor = color;
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpaceMultiplier = multiplier;
    }
}
