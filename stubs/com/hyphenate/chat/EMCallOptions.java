package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate SDK's call options.
 */
public class EMCallOptions {
    /**
     * Only stored here; no video is sized by it, unlike the real option.
     */
    private boolean fixedVideoResolution;
    private boolean sendPushIfOffline;

    public void enableFixedVideoResolution(boolean enable) {
        fixedVideoResolution = enable;
    }

    public boolean isFixedVideoResolution() {
        return fixedVideoResolution;
    }

    public void setIsSendPushIfOffline(boolean send) {
        sendPushIfOffline = send;
    }

    public boolean isSendPushIfOffline() {
        return sendPushIfOffline;
    }
}
