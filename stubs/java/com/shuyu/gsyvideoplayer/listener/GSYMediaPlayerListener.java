// Stand-in for GSYVideoPlayer (not served here; a native player): what a player manager tells the player view.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();
    void onCompletion();
    void onError(int what, int extra);
    void onBackFullscreen();
    void onVideoPause();
    void onVideoResume();
    void onVideoResume(boolean seek);
}
