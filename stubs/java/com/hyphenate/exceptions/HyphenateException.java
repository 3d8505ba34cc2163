// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// SDK's checked exception, carrying an EMError code and its description.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
