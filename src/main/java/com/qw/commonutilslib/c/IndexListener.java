/*
 * Callback that reports a selected position as an int.
 */
package com.qw.commonutilslib.c;

public interface IndexListener {

    void onSelect(int position);
}
