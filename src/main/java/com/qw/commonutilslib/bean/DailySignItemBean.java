/*
 * Records one daily sign-in slot as its index and a received flag. These default to 0 and false
 * until set.
 */
package com.qw.commonutilslib.bean;

public class DailySignItemBean extends BaseModel{
    private int currentIndex;
    private boolean received;

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }
}
