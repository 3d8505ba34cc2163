// Stand-in for GSYVideoPlayer (not served here; a native player): the decoder behind a manager.
package com.shuyu.gsyvideoplayer.player;

public interface IPlayerManager {
    void setNeedMute(boolean needMute);
}
