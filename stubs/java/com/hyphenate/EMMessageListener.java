// Stand-in for the Hyphenate IM SDK (not served here; needs native code and its chat server): the
// listener that EMChatManager hands received and changed messages to.
package com.hyphenate;

import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {

    void onMessageReceived(List<EMMessage> messages);

    void onCmdMessageReceived(List<EMMessage> messages);

    void onMessageRead(List<EMMessage> messages);

    void onMessageDelivered(List<EMMessage> messages);

    void onMessageRecalled(List<EMMessage> messages);

    void onGroupMessageRead(List<EMGroupReadAck> groupReadAcks);

    void onReadAckForGroupMessageUpdated();

    void onMessageChanged(EMMessage message, Object change);
}
