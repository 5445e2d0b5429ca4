package com.hyphenate.easeui.domain;

/**
 * A chat user: the chat id (username) and the app's user id.
 */
public class EaseUser {
    private final String username;
    private String tUserId;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public String getTUserId() {
        return tUserId;
    }

    public void setTUserId(String tUserId) {
        this.tUserId = tUserId;
    }
}
