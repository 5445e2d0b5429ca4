package com.hyphenate.chatui;

/**
 * Whether a call is going on, and whether its screen shows.
 */
public class CallStateHolder {
    private static final CallStateHolder instance = new CallStateHolder();

    public volatile boolean isInCall;
    public volatile boolean callPageShowing;

    public static CallStateHolder getInstance() {
        return instance;
    }
}
