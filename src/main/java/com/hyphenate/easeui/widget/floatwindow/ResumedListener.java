/*
 * Single-method callback that is invoked when a resume event is reported.
 */
package com.hyphenate.easeui.widget.floatwindow;

interface ResumedListener {

    void onResumed();
}
