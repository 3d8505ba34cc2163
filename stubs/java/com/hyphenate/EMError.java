// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// error codes this stand-in reports through EMCallBack.onError and PushListener.onError.
package com.hyphenate;

public class EMError {
    public static final int EM_NO_ERROR = 0;
    public static final int GENERAL_ERROR = 1;
    public static final int INVALID_USER_NAME = 101;
    public static final int USER_ALREADY_LOGIN = 200;
    public static final int USER_NOT_LOGIN = 201;
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
    public static final int USER_REMOVED = 207;
    public static final int MESSAGE_INVALID = 500;
}
