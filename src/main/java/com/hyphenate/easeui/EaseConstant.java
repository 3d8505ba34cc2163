package com.hyphenate.easeui;

/**
 * Intent extras and message attributes shared by the chat screens.
 */
public class EaseConstant {
    /** The peer's user id, passed to the chat screens. */
    public static final String EXTRA_USER_ID = "userId";

    public static final String MESSAGE_ATTR_IS_GIFT_EXPRESSION = "em_is_gift_expression";
    public static final String MESSAGE_ATTR_GIFT = "em_gift";
    public static final String MESSAGE_ATTR_GIFT_DEMAND = "em_gift_demand";
    public static final String MESSAGE_ATTR_WX_CARD = "em_wx_card";
    /** Marks the notice that a card was unlocked. */
    public static final String MESSAGE_ATTR_WX_CARD_READ = "em_msgWxSeek";
    public static final String MESSAGE_ATTR_IS_RECHARGE = "em_is_recharge_msg";
}
