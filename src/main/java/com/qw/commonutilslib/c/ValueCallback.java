/*
 * Generic single-method callback that hands one typed value to the implementer.
 */
package com.qw.commonutilslib.c;

public interface ValueCallback<T> {

    void onValue(T t);
}
