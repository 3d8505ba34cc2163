// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// current voice or video call, with its peer and the ext text the caller attached. Calls are not
// recorded on a server here.
package com.hyphenate.chat;

public class EMCallSession {
    private final String remoteName;
    private final String ext;
    final boolean outgoing;
    boolean accepted;

    EMCallSession(String remoteName, String ext, boolean outgoing) {
        this.remoteName = remoteName;
        this.ext = ext;
        this.outgoing = outgoing;
    }

    public String getRemoteName() {
        return remoteName;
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
