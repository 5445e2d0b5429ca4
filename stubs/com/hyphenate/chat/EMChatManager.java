package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Hyphenate SDK's chat manager: the conversations and their messages, in memory.
 * A sent message is stored in its conversation and reported delivered.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();

    public synchronized EMConversation getConversation(String id) {
        return conversations.computeIfAbsent(id, key -> new EMConversation());
    }

    public synchronized void deleteConversation(String id, boolean deleteMessages) {
        conversations.remove(id);
    }

    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId()).add(message);
    }

    public void sendMessage(EMMessage message) {
        saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback != null) message.callback.onSuccess();
    }
}
