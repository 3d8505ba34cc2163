/*
 * Holds per-call data for a floating call window: whether a voice call is accepted and for how
 * long, and whether each video camera is off. This data is set before the window is shown and read
 * by subclasses when the window reports state changes. Every ViewStateListener callback here is
 * empty, so a subclass overrides only the ones it needs.
 */
package com.hyphenate.easeui.floatwindow;

import com.hyphenate.easeui.widget.floatwindow.ViewStateListener;

public class FwViewStateListener implements ViewStateListener {
    private boolean isAccept;
    private long duration;

    private boolean closeOppositeCamera;
    private boolean closeLocalCamera;

    public FwViewStateListener() {
    }

    public FwViewStateListener(boolean isAccept, long duration) {
        this.isAccept = isAccept;
        this.duration = duration;
    }

    /**
     * Overloads are chosen by the second argument's type: a long picks the voice data, a boolean
     * picks the camera flags. Each overload leaves the other pair untouched.
     */
    public void setData(boolean isAccept, long duration) {
        this.isAccept = isAccept;
        this.duration = duration;
    }

    public void setData(boolean closeOppositeCamera, boolean closeLocalCamera) {
        this.closeOppositeCamera = closeOppositeCamera;
        this.closeLocalCamera = closeLocalCamera;
    }

    /**
     * Resets all four values to their defaults, the same as after the no-argument constructor.
     */
    public void clearData() {
        this.isAccept = false;
        this.duration = 0;
        this.closeOppositeCamera = false;
        this.closeLocalCamera = false;
    }

    public boolean isAccept() {
        return isAccept;
    }

    public void setAccept(boolean accept) {
        isAccept = accept;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCloseOppositeCamera() {
        return closeOppositeCamera;
    }

    public boolean isCloseLocalCamera() {
        return closeLocalCamera;
    }

    @Override
    public void onPositionUpdate(int x, int y) {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onMoveAnimStart() {

    }

    @Override
    public void onMoveAnimEnd() {

    }

    @Override
    public void onBackToDesktop() {

    }
}
