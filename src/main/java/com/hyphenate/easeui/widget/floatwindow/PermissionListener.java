/*
 * Callback that reports whether a requested permission was granted or refused.
 */
package com.hyphenate.easeui.widget.floatwindow;

public interface PermissionListener {

    void onSuccess();

    void onFail();
}
