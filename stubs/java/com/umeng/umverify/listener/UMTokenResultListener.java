// Stand-in for the Umeng UMVerify SDK's token callback (com.umeng.umverify.listener.UMTokenResultListener).
package com.umeng.umverify.listener;

public interface UMTokenResultListener {

    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
