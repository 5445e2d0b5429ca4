package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the Hyphenate SDK's conversation with one user: its messages in time order, kept
 * in memory.
 */
public class EMConversation {
    public enum EMSearchDirection {UP, DOWN}

    private final List<EMMessage> messages = new ArrayList<>();

    synchronized void add(EMMessage message) {
        removeMessage(message.getMsgId());
        messages.add(message);
        messages.sort(Comparator.comparingLong(EMMessage::getMsgTime));
    }

    public synchronized void removeMessage(String msgId) {
        messages.removeIf(message -> message.getMsgId().equals(msgId));
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    /**
     * Text messages holding keyword, from the sender "from" when it is given: with UP the newest
     * maxCount at or before timeStamp, with DOWN the oldest maxCount at or after it; in time order.
     */
    public synchronized List<EMMessage> searchMsgFromDB(String keyword, long timeStamp, int maxCount, String from,
                                                        EMSearchDirection direction) {
        List<EMMessage> found = new ArrayList<>();
        for (EMMessage message : messages) {
            boolean inTime = direction == EMSearchDirection.UP ? message.getMsgTime() <= timeStamp
                    : message.getMsgTime() >= timeStamp;
            if (inTime && message.getBody() instanceof EMTextMessageBody
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains(keyword)
                    && (from == null || from.equals(message.getFrom()))) {
                found.add(message);
            }
        }
        int size = found.size();
        return new ArrayList<>(direction == EMSearchDirection.UP ? found.subList(Math.max(0, size - maxCount), size)
                : found.subList(0, Math.min(maxCount, size)));
    }
}
