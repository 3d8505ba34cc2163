/*
 * Draws the notice that a WeChat card was unlocked with its own row, and does nothing extra for
 * received messages or bubble taps.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowWxCardRead;

public class EaseChatWxCardReadExpressionPresenter extends EaseChatTextPresenter {

    private static final String TAG = "EaseChatWxCardReadExpressionPresenter";

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowWxCardRead(cxt, message, position, adapter);
    }

    @Override
    protected void handleReceiveMessage(EMMessage message) {

    }

    /**
     * Empty override, so tapping this notice triggers nothing in place of the text presenter's
     * click handling.
     */
    @Override
    public void onBubbleClick(EMMessage message) {

    }

}
