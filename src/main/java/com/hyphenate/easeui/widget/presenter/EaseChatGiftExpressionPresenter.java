/*
 * Draws gift messages with the gift-expression row and adds no handling when one is received,
 * keeping the text presenter's other behaviour.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGiftExpression;

public class EaseChatGiftExpressionPresenter extends EaseChatTextPresenter {

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowGiftExpression(cxt, message, position, adapter);
    }

    /**
     * Left empty, so a received gift message needs no presenter-side handling.
     */
    @Override
    protected void handleReceiveMessage(EMMessage message) {

    }

}
