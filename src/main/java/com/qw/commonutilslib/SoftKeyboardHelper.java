/*
 * Detects the soft keyboard by watching the window's visible height on every global layout pass,
 * and pads the bottom of the content view by the height the keyboard takes. The helper stays alive
 * through the layout listener it registers. setListener is the way to attach a KeyboardListener to
 * it.
 */
package com.qw.commonutilslib;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardHelper {

    private View contentView;
    public SoftKeyboardHelper(final View contentView) {
        this.contentView = contentView;
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                contentView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println(""+visibleHeight);
                // The first pass only records a baseline; 0 means no baseline has been taken yet.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }
                // A height drop of more than 200 pixels counts as the keyboard opening: going from
                // 1920 to 1100 reports 820 and pads the bottom by 820. Smaller changes leave the
                // baseline untouched.
                if (lastVisibleHeight - visibleHeight > 200) {
                    if (listener != null) listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                    contentView.setPadding(0, 0, 0, lastVisibleHeight - visibleHeight);
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                // The matching rise back, from 1100 to 1920, reports 820 as hidden and removes the
                // padding.
                if (visibleHeight - lastVisibleHeight > 200) {
                    if (listener != null) listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                    contentView.setPadding(0, 0, 0, 0);
                    lastVisibleHeight = visibleHeight;
                }
            }
        });
    }

    private View rootView;
    private View paddingView;
    private ViewTreeObserver.OnGlobalFocusChangeListener focusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int heightDiff = rootView.getContext().getResources().getDisplayMetrics().heightPixels - r.bottom;
            if (heightDiff != 0) {
                if (paddingView.getPaddingBottom() != heightDiff) {
                    paddingView.setPadding(0, 0, 0, heightDiff);
                }
            } else {
                if (paddingView.getPaddingBottom() != 0) {
                    paddingView.setPadding(0,0,0,0);
                }
            }
        }
    };

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private KeyboardListener listener;

    private void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;

    }

    /**
     * Builds a helper whose layout listener is already registered. Setting the listener afterwards
     * works because each callback checks it for null.
     */
    public static void setListener(View contentView, KeyboardListener listener) {
        new SoftKeyboardHelper(contentView).setKeyboardListener(listener);
    }

    /**
     * The last visible frame height, in pixels, that was taken as a settled state.
     */
    int lastVisibleHeight = 0;
}
