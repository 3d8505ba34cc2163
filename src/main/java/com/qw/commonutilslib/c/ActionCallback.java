/*
 * Callback with one no-argument method that the caller invokes to run an action.
 */
package com.qw.commonutilslib.c;

public interface ActionCallback {

    void doSomething();
}
