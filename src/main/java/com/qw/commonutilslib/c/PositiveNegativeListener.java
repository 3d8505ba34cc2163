/*
 * Callback with two no-argument handlers, one for a positive choice and one for a negative choice.
 */
package com.qw.commonutilslib.c;

public interface PositiveNegativeListener {

    void onPositive();

    void onNegative();
}
