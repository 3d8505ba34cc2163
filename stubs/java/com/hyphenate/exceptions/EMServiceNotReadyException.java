// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): thrown
// when a call is made while the client is not signed in or is already in a call.
package com.hyphenate.exceptions;

public class EMServiceNotReadyException extends HyphenateException {

    public EMServiceNotReadyException(String description) {
        super(description);
    }
}
