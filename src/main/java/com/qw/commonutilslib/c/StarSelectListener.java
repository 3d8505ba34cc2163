/*
 * Callback for a chosen string or a cancel; StarDialog2 implements it and relays both.
 */
package com.qw.commonutilslib.c;

public interface StarSelectListener {

    void onStarSelected(String star);

    void onCancel();
}
