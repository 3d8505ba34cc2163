// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// vendor push channels whose tokens reach EMPushHelper here.
package com.hyphenate.push;

public enum EMPushType {
    HMSPUSH, VIVOPUSH
}
