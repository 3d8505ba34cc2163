// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// callback of an asynchronous SDK call (sign-in, sign-out, message send).
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
