/*
 * Callback reporting a send result: success with target user and price details, or failure with no
 * data.
 */
package com.qw.commonutilslib.c;

public interface GiftSendListener {

    void giftSendSuccess(long targetUserId, String targetNikeName, String personIconUrl, long id, double totalPrice);

    void giftSendFail();
}
