/*
 * Callbacks for a floating window being shown, hidden, or left when the user returns to the home
 * screen.
 */
package com.hyphenate.easeui.widget.floatwindow;

interface LifecycleListener {

    void onShow();

    void onHide();

    void onBackToDesktop();
}
