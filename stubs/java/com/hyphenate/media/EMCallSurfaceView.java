// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the view
// a call's video is drawn into (EMCallManager.setSurfaceView); no frames arrive here.
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;
import com.superrtc.sdk.VideoViewRenderer;

public class EMCallSurfaceView extends VideoView {
    private final VideoViewRenderer renderer = new VideoViewRenderer();

    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewRenderer getRenderer() {
        return renderer;
    }
}
