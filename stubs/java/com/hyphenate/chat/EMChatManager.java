// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the chat
// client. Each signed-in user's conversations are kept in memory; sending stores the message with its
// peer and reports the outcome at once, and receiveMessage is the stand-in's own receive call.
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Sends as the signed-in user. A command message is not stored; any other is stored in the
     * conversation of its peer. It fails when it has no recipient, and fails unstored when nobody
     * is signed in.
     */
    public void sendMessage(EMMessage message) {
        EMClient client = EMClient.getInstance();
        if (message.getFrom() == null) {
            message.setFrom(client.getCurrentUser());
        }
        int error = !client.isConnected() ? EMError.USER_NOT_LOGIN
                : TextUtils.isEmpty(message.getTo()) ? EMError.MESSAGE_INVALID : EMError.EM_NO_ERROR;
        if (client.isConnected() && message.getType() != EMMessage.Type.CMD
                && !TextUtils.isEmpty(message.conversationId())) {
            saveMessage(message);
        }
        message.setStatus(error == EMError.EM_NO_ERROR ? EMMessage.Status.SUCCESS : EMMessage.Status.FAIL);
        EMCallBack callback = message.messageStatusCallback;
        if (callback != null) {
            if (error == EMError.EM_NO_ERROR) {
                callback.onSuccess();
            } else {
                callback.onError(error, error == EMError.USER_NOT_LOGIN ? "User is not logged in" : "No recipient");
            }
        }
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageChanged(message, message.status());
        }
    }

    /**
     * The stand-in's own receive call: a message the chat server delivers to the signed-in user. It
     * is stored (a command message is not) and handed to every registered listener. Returns false,
     * delivering nothing, when nobody is signed in or a one-to-one message is for another user.
     */
    public boolean receiveMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || (message.getChatType() == EMMessage.ChatType.Chat && !me.equals(message.getTo()))) {
            return false;
        }
        message.setDirection(EMMessage.Direct.RECEIVE);
        message.setStatus(EMMessage.Status.SUCCESS);
        List<EMMessage> messages = Collections.singletonList(message);
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : messageListeners) {
                listener.onCmdMessageReceived(messages);
            }
            return true;
        }
        message.unread = true;
        saveMessage(message);
        for (EMMessageListener listener : messageListeners) {
            listener.onMessageReceived(messages);
        }
        return true;
    }

    /** Stores the message in its conversation without sending it. */
    public void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat;
        getConversation(message.conversationId(), type, true).insertMessage(message);
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = conversations().get(message.conversationId());
        return conversation != null && conversation.updateMessage(message);
    }

    /** Null when there is no such conversation. */
    public synchronized EMConversation getConversation(String id) {
        EMConversation conversation = conversations().get(id);
        return conversation == null || conversation.hidden ? null : conversation;
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                                       boolean createIfNotExists) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null && createIfNotExists) {
            conversation = new EMConversation(id, type);
            conversations().put(id, conversation);
        }
        if (conversation != null && conversation.hidden) {
            if (!createIfNotExists) {
                return null;
            }
            conversation.hidden = false;
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> all = new LinkedHashMap<>();
        for (EMConversation conversation : conversations().values()) {
            if (!conversation.hidden) {
                all.put(conversation.conversationId(), conversation);
            }
        }
        return all;
    }

    /** With deleteMessages false the conversation leaves the list but its messages are kept. */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        EMConversation conversation = conversations().get(id);
        if (conversation == null) {
            return false;
        }
        if (deleteMessages) {
            conversations().remove(id);
        } else {
            conversation.hidden = true;
        }
        return true;
    }

    public synchronized int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    private synchronized Map<String, EMConversation> conversations() {
        String user = String.valueOf(EMClient.getInstance().getCurrentUser());
        Map<String, EMConversation> conversations = conversationsByUser.get(user);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            conversationsByUser.put(user, conversations);
        }
        return conversations;
    }
}
