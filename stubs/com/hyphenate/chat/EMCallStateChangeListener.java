package com.hyphenate.chat;

/**
 * Stand-in for the Hyphenate SDK's call-state listener, with the states a call passes through and
 * the reasons it ends.
 */
public interface EMCallStateChangeListener {
    enum CallState {
        IDLE, CONNECTING, CONNECTED, ACCEPTED, DISCONNECTED, VOICE_PAUSE, VOICE_RESUME, VIDEO_PAUSE, VIDEO_RESUME,
        NETWORK_DISCONNECTED, NETWORK_UNSTABLE, NETWORK_NORMAL
    }

    enum CallError {
        ERROR_NONE, REJECTED, ERROR_TRANSPORT, ERROR_UNAVAILABLE, ERROR_BUSY, ERROR_NORESPONSE, ERROR_NO_DATA,
        ERROR_LOCAL_SDK_VERSION_OUTDATED, ERROR_REMOTE_SDK_VERSION_OUTDATED
    }

    void onCallStateChanged(CallState callState, CallError error);
}
