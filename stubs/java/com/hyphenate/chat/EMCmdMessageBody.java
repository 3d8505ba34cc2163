// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// body of a command message and its action. The app never asks for online-only delivery, so it is off.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    public boolean isDeliverOnlineOnly() {
        return false;
    }
}
