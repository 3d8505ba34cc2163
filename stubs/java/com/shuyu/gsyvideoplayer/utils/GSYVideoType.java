// Stand-in for GSYVideoPlayer (not served here; a native player): the process-wide display settings. The render
// type is the TextureView; no picture is drawn here, so the show type has nothing to scale.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int TEXTURE = 0;

    public static void setShowType(int showType) {
    }

    public static int getRenderType() {
        return TEXTURE;
    }
}
