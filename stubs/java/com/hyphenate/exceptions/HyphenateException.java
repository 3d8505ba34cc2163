// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// SDK's checked exception and its description.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }

    public String getDescription() {
        return getMessage();
    }
}
