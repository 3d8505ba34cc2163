package com.hyphenate.easeui.widget.floatwindow;

/**
 * Callbacks for the float window's position, visibility and slide animation.
 */
public interface ViewStateListener {

    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();

    void onBackToDesktop();
}
