/*
 * Abstract contract for a float window: public show, hide, visibility check and view access, plus
 * a package-private dismiss.
 */
package com.hyphenate.easeui.widget.floatwindow;

import android.view.View;

/**
 * A float window built by FloatWindow.
 */
public abstract class IFloatWindow {

    public abstract void show();

    public abstract void hide();

    public abstract boolean isShowing();

    public abstract View getView();

    abstract void dismiss();
}
