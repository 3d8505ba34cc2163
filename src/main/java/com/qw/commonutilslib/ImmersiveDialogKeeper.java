/*
 * Re-applies full-screen, hidden-navigation sticky immersive flags to a gift dialog's window each
 * time its system UI visibility changes.
 */
package com.qw.commonutilslib;

import android.view.View;
import android.view.Window;

import com.qw.commonutilslib.dialog.GiftDialog;

class ImmersiveDialogKeeper implements View.OnSystemUiVisibilityChangeListener{
    GiftDialog dialog;
    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // dialog must be set before the listener fires; the flags are re-applied whatever
        // visibility value arrives, so bars the system shows are hidden again.
        Window window = dialog.getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
    }
}
