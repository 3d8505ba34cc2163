// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): thrown
// by a call action when there is no call it can act on.
package com.hyphenate.exceptions;

public class EMNoActiveCallException extends HyphenateException {

    public EMNoActiveCallException(String description) {
        super(description);
    }
}
