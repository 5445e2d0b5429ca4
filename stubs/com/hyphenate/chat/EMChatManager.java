package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate SDK's chat manager: the conversations and their messages, in memory.
 * A sent message is stored in its conversation and reported delivered.
 */
public class EMChatManager {
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    /** What was sent, in order, for the run that plays the far side. */
    private final List<EMMessage> sent = new CopyOnWriteArrayList<>();

    public synchronized EMConversation getConversation(String id) {
        return conversations.computeIfAbsent(id, key -> new EMConversation());
    }

    public synchronized void deleteConversation(String id, boolean deleteMessages) {
        conversations.remove(id);
    }

    public void saveMessage(EMMessage message) {
        getConversation(message.conversationId()).add(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void sendMessage(EMMessage message) {
        sent.add(message);
        if (message.getType() == EMMessage.Type.TXT) saveMessage(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback != null) message.callback.onSuccess();
    }

    // The far side, played by a run.

    public List<EMMessage> getSentMessages() {
        return sent;
    }

    /** A message from the far side: a command goes to the listeners, anything else is stored. */
    public void deliver(EMMessage message) {
        if (message.getType() == EMMessage.Type.CMD) {
            for (EMMessageListener listener : listeners) listener.onCmdMessageReceived(Collections.singletonList(message));
        } else {
            saveMessage(message);
        }
    }
}
