// Stand-in for the Hyphenate IM SDK's RTC renderer (com.superrtc.sdk; not served here, needs native
// code): the renderer behind a call view. There is no native renderer here to release on dispose.
package com.superrtc.sdk;

public class VideoViewRenderer {

    public void dispose() {
    }
}
