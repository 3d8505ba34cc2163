// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): base of
// the message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
