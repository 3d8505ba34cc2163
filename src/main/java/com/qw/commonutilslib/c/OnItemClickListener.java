/*
 * Generic click callback that gets the clicked view, its typed item and its position.
 */
package com.qw.commonutilslib.c;

import android.view.View;

public interface OnItemClickListener<T> {

    void onItemClick(View view, T item, int position);
}
