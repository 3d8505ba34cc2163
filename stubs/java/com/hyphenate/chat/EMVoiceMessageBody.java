// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// body of a voice message, the recorded file and its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMMessageBody {
    private final String localUrl;
    private final int length;

    public EMVoiceMessageBody(File localFile, int length) {
        this.localUrl = localFile.getAbsolutePath();
        this.length = length;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getLength() {
        return length;
    }
}
