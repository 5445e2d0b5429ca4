package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Stand-in for the Hyphenate SDK's listener of received command messages.
 */
public interface EMMessageListener {
    void onCmdMessageReceived(List<EMMessage> messages);
}
