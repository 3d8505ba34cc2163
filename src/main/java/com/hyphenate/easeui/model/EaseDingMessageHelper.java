package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMConversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps, per conversation, the users who acknowledged each message that asked for a read receipt.
 */
public class EaseDingMessageHelper {
    private static final EaseDingMessageHelper instance = new EaseDingMessageHelper();

    /** conversation id -> message id -> users that acknowledged it */
    private final Map<String, Map<String, List<String>>> ackUsers = new HashMap<>();

    public interface IAckUserUpdateListener {
        void onUpdate(List<String> newUserList);
    }

    public static EaseDingMessageHelper get() {
        return instance;
    }

    private EaseDingMessageHelper() {
    }

    /** Drops the receipts kept for the conversation. */
    public synchronized void delete(EMConversation conversation) {
        ackUsers.remove(conversation.conversationId());
    }
}
