package com.qw.commonutilslib.picker.listener;

/**
 * Called each time the wheel comes to rest on another item, before any confirmation.
 */
public interface OnWheelListener {
    void onWheeled(int index, String item);
}
