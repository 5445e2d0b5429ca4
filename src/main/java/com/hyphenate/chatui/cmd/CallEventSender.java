package com.hyphenate.chatui.cmd;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import java.util.Map;

/**
 * Sends a call event to the peer as a chat command message: the event is the command's action,
 * its parameters go as attributes. The peer's ChatHelper hands the action on to EventBus.
 */
public class CallEventSender {
    private final int chatType;
    private final String to;

    private CallEventSender(int chatType, String to) {
        this.chatType = chatType;
        this.to = to;
    }

    /** chatType 1 is a one-to-one chat. */
    public static CallEventSender create(int chatType, String to) {
        return new CallEventSender(chatType, to);
    }

    public void send(String event, Map<String, Object> params) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(to);
        message.addBody(new EMCmdMessageBody(event));
        message.setAttribute("chatType", chatType);
        for (Map.Entry<String, Object> param : params.entrySet()) message.setAttribute(param.getKey(), param.getValue());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** Wakes the callee (toId) for the call from sendId, with a message to show. */
    public static void send(String toId, String sendId, String message) {
        EMMessage wakeUp = EMMessage.createSendMessage(EMMessage.Type.CMD);
        wakeUp.setTo(toId);
        wakeUp.setFrom(sendId);
        wakeUp.addBody(new EMCmdMessageBody("wake_up_call"));
        wakeUp.setAttribute("message", message);
        EMClient.getInstance().chatManager().sendMessage(wakeUp);
    }
}
