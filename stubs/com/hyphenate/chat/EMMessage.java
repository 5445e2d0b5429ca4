package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Hyphenate SDK's chat message: who it is from and to, its body, attributes,
 * time and status.
 */
public class EMMessage {
    /**
     * Only text and command messages exist here; the real type also has image, voice, video, file
     * and location messages.
     */
    public enum Type {TXT, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {CREATE, INPROGRESS, SUCCESS, FAIL}

    private final Type type;
    private final Direct direct;
    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private long msgTime = System.currentTimeMillis();
    private boolean unread = true;
    private Status status = Status.CREATE;
    EMCallBack callback;

    private EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type, Direct.SEND);
    }

    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, Direct.RECEIVE);
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.setTo(to);
        message.addBody(new EMTextMessageBody(content));
        return message;
    }

    /** The conversation a message belongs to: the other side's id. */
    String conversationId() {
        return direct == Direct.SEND ? to : from;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, boolean value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Only onSuccess is ever fired for this callback here, when EMChatManager sends the message;
     * the real SDK also reports failure and progress.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }
}
