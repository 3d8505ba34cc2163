/*
 * Abstract adapter for GSYVideoPlayer's VideoAllCallBack in which every callback shown has an
 * empty body, so a subclass overrides only the player events it cares about and inherits silent
 * no-ops for the rest. Nothing is logged or stored, and the tag and msg arguments are ignored in
 * each method.
 */
package com.qw.commonutilslib.c;

public abstract class SilentLogger implements com.shuyu.gsyvideoplayer.listener.VideoAllCallBack {
    /**
     * Playback auto-completion is ignored unless a subclass overrides this.
     */
    @Override
    public void onAutoComplete(String tag, Object... msg) {

    }

    @Override
    public void onClickStartIcon(String tag, Object... msg) {

    }

    @Override
    public void onClickSeekbarFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onClickSeekbar(String tag, Object... msg) {

    }

    @Override
    public void onQuitSmallWidget(String tag, Object... msg) {

    }

    @Override
    public void onQuitFullscreen(String tag, Object... msg) {

    }

    /**
     * The end of preparation is ignored as well; override onPrepared to act once the player is
     * ready.
     */
    @Override
    public void onPrepared(String tag, Object... msg) {

    }

    @Override
    public void onStartPrepared(String tag, Object... msg) {

    }

    @Override
    public void onClickBlankFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onTouchScreenSeekVolume(String tag, Object... msg) {

    }

    @Override
    public void onEnterFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onClickResumeFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onTouchScreenSeekPosition(String tag, Object... msg) {

    }

    /**
     * Playback errors are swallowed here too, so a subclass that must react to failures has to
     * override this method.
     */
    @Override
    public void onPlayError(String tag, Object... msg) {

    }

    @Override
    public void onClickBlank(String tag, Object... msg) {

    }

    @Override
    public void onClickStartError(String tag, Object... msg) {

    }

    @Override
    public void onTouchScreenSeekLight(String tag, Object... msg) {

    }

    @Override
    public void onClickStartThumb(String tag, Object... msg) {

    }

    @Override
    public void onEnterSmallWidget(String tag, Object... msg) {

    }

    @Override
    public void onClickStopFullscreen(String tag, Object... msg) {

    }

    @Override
    public void onClickResume(String tag, Object... msg) {

    }

    @Override
    public void onClickStop(String tag, Object... msg) {

    }
}
