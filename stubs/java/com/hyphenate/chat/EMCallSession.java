// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// current voice or video call, with the ext text the caller attached and whether it is an incoming
// call. Calls are not recorded on a server here.
package com.hyphenate.chat;

public class EMCallSession {
    private final String ext;
    final boolean incoming;

    EMCallSession(String ext, boolean incoming) {
        this.ext = ext;
        this.incoming = incoming;
    }

    public String getExt() {
        return ext;
    }

    public boolean isRecordOnServer() {
        return false;
    }

    public String getServerRecordId() {
        return null;
    }
}
