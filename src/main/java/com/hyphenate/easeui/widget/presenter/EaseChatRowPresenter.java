/*
 * createChatRow must run before setup, because it stores the row that setup then fills, and each
 * presenter instance keeps one row at a time. setup hands the row this presenter, and a received
 * message is marked read in the conversation found by its sender.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;

/**
 * Creates the row of one message type, fills it and handles taps on its bubble.
 */
public abstract class EaseChatRowPresenter {

    private EaseChatRow chatRow;

    public EaseChatRow createChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        chatRow = onCreateChatRow(cxt, message, position, adapter);
        return chatRow;
    }

    public void setup(EMMessage message, int position) {
        // If createChatRow has not run yet, chatRow is null and this call throws a
        // NullPointerException.
        chatRow.setUpView(message, position, this);
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            handleReceiveMessage(message);
        }
    }

    public void onBubbleClick(EMMessage message) {
    }

    protected abstract EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter);

    /** A shown received message counts as read. */
    protected void handleReceiveMessage(EMMessage message) {
        // The conversation is looked up by the sender's id, and when none exists nothing is
        // marked.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getFrom());
        if (conversation != null) {
            conversation.markMessageAsRead(message.getMsgId());
        }
    }
}
