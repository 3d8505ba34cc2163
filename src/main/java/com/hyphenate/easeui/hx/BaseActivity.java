package com.hyphenate.easeui.hx;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.easeui.R;

/**
 * Base of the chat screens. Subclasses set their own content view; the status bar is set up in
 * initWindow, which subclasses may replace.
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
    }

    public void initWindow() {
        ImmersionBar.with(this)
                .fitsSystemWindows(fitsSystemWindows())
                .statusBarColor(fitsSystemWindows() ? R.color.home_bg_color : android.R.color.transparent)
                .statusBarDarkFont(true, 0.4f)
                .keyboardEnable(keyboardEnable())
                .init();
    }

    /**
     * Whether the content keeps clear of the status bar.
     */
    public boolean fitsSystemWindows() {
        return true;
    }

    /**
     * Whether the content is pushed up by the soft keyboard.
     */
    public boolean keyboardEnable() {
        return true;
    }
}
