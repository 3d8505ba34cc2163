/*
 * Wraps an Activity reference together with a flag copied once from LoginActivity.debugMode when
 * the holder is created.
 */
package com.qw.yjlive.login;

import android.app.Activity;

public class ActivityHolder {
    private boolean enabled = LoginActivity.debugMode;
    private Activity activity;

    public ActivityHolder(Activity activity) {
        this.activity = activity;
    }
}
