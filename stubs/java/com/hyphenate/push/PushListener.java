// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): told by
// EMPushHelper when a vendor push token cannot be bound.
package com.hyphenate.push;

public interface PushListener {

    void onError(EMPushType pushType, long errorCode);
}
