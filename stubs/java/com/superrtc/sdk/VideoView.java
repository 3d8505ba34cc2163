// Stand-in for the Hyphenate IM SDK's RTC view (com.superrtc.sdk; not served here, needs native code):
// a SurfaceView that video would be drawn into. No video is drawn here, so the scale mode has nothing
// to act on.
package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    public enum EMCallViewScaleMode {EMCallViewScaleModeAspectFill}

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(EMCallViewScaleMode scaleMode) {
    }
}
