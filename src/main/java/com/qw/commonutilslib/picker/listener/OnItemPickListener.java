package com.qw.commonutilslib.picker.listener;

/**
 * Called when the user confirms the item under the picker's selection.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
