package com.qw.commonutilslib.c;

public interface TextCancelListener {

    void onCancel();

    void onError(String msg);
}
