/*
 * Generic callback that reports success with a typed value, or failure with a message.
 */
package com.qw.commonutilslib.c;

public interface ResultCallback<T> {

    void onSuccess(T bean);

    void onFail(String msg);
}
