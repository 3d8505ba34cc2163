/*
 * Callback with five handlers for menu actions; only onOpenAlbum carries a boolean flag.
 */
package com.qw.commonutilslib.c;

public interface BottomMenuListener {

    void onGift();

    void onVideo();

    void onVoice();

    void onOpenAlbum(boolean on);

    void onWxCard();

}
