package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate SDK's call manager.
 */
public class EMCallManager {
    private final EMCallOptions callOptions = new EMCallOptions();

    public EMCallOptions getCallOptions() {
        return callOptions;
    }
}
