// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// listener of the chat connection; onDisconnected carries the reason as an EMError code.
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int errorCode);
}
