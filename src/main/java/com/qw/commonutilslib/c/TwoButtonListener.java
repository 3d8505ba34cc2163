/*
 * Callback for left and right button presses; CenterDialog calls it before it dismisses.
 */
package com.qw.commonutilslib.c;

public interface TwoButtonListener {

    void leftClick();

    void rightClick();
}
