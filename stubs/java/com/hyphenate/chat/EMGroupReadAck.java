// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): a read
// receipt of a group message. There are no groups here, so none is ever made.
package com.hyphenate.chat;

public class EMGroupReadAck {
}
