// Stand-in for the Hyphenate IM SDK's RTC renderer (com.superrtc.sdk; not served here, needs native
// code): the renderer behind a call view; disposing it releases it for good.
package com.superrtc.sdk;

public class VideoViewRenderer {
    private boolean disposed;

    public void dispose() {
        disposed = true;
    }

    public boolean isDisposed() {
        return disposed;
    }
}
