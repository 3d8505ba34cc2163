/*
 * Click listener that forwards a click to onViewClick only when at least timeInterval milliseconds
 * have passed since the last forwarded click; clicks in between are dropped.
 */
package com.qw.commonutilslib.c;

import android.view.View;

/**
 * 防止重复点击响应
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private long timeInterval = 2 * 1000; //默认2秒内不可重复点击

    private long mLastClickTime;

    public DebouncedClickListener() {

    }

    public DebouncedClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - mLastClickTime >= timeInterval) {
            // 过滤掉频繁操作
            onViewClick();
            // The time updates only for forwarded clicks, so dropped clicks do not extend the
            // window.
            mLastClickTime = nowTime;
        }
    }

    protected abstract void onViewClick();
}
