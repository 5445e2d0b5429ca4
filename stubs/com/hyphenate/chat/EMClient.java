package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate chat SDK's client: one per app, holding the options and the chat,
 * contact and call managers, all kept in memory.
 */
public class EMClient {
    private static final EMClient instance = new EMClient();
    private final EMOptions options = new EMOptions();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMCallManager callManager = new EMCallManager();

    public static EMClient getInstance() {
        return instance;
    }

    public EMOptions getOptions() {
        return options;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMCallManager callManager() {
        return callManager;
    }
}
