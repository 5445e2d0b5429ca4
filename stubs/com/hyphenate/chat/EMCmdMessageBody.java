package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate SDK's command message body: an action name, not shown to the user.
 */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
