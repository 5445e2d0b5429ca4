/*
 * Keeps the chat settings in the private "chat_settings" SharedPreferences: several booleans and
 * one integer, each read with its own default until first written, plus a go-home flag stored per
 * user. Every getter reads straight from the preferences, so a value set through the matching
 * setter is seen by the next read. Once init has run, command messages from the chat client whose
 * action is one of three call events are posted on the default EventBus as the bare action string.
 */
package com.hyphenate.chatui.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbenix.smartkeyphone.App;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * The chat settings, kept in SharedPreferences with their defaults, and the go-home notice per
 * user. It also hands the call events that the peer sends on to EventBus, as their names.
 */
public class ChatHelper {
    /**
     * Built eagerly as the one shared instance; the listening flag lives on it, which is what
     * limits the registration in init to one per process.
     */
    private static final ChatHelper instance = new ChatHelper();
    /**
     * Only these actions are forwarded; any other command message is dropped without a post.
     */
    private static final List<String> CALL_EVENTS = Arrays.asList("EMHangupCall", "system_phone_call_state_ring",
            "system_phone_call_state_hangup");

    public static ChatHelper getInstance() {
        return instance;
    }

    private boolean listening;

    /** Starts listening to the peer's call events, once. */
    public synchronized void init() {
        // The check and the set run under the method's lock, so two racing calls still register
        // one listener, and every later call returns here.
        if (listening) return;
        listening = true;
        EMClient.getInstance().chatManager().addMessageListener(this::onCmdMessageReceived);
    }

    void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Each message's body is cast to a command body, so the listener expects only command
            // messages in the list it is given.
            String action = ((EMCmdMessageBody) message.getBody()).action();
            // Subscribers receive the action itself as a String event, e.g. "EMHangupCall", and
            // tell the events apart by comparing that string.
            if (CALL_EVENTS.contains(action)) EventBus.getDefault().post(action);
        }
    }

    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("chat_settings", Context.MODE_PRIVATE);
    }

    private boolean get(String key, boolean defaultValue) {
        return preferences().getBoolean(key, defaultValue);
    }

    private void put(String key, boolean value) {
        // apply writes to disk in the background but updates the in-memory copy at once, so get
        // returns the new value right away.
        preferences().edit().putBoolean(key, value).apply();
    }

    public boolean isGoHomeNotify(String userId) {
        // One key per user: user "42" maps to "go_home_notify_42", and a user never set reads
        // false.
        return get("go_home_notify_" + userId, false);
    }

    public void setGoHomeNotify(String userId, boolean notify) {
        put("go_home_notify_" + userId, notify);
    }

    public boolean isNotificationEnabled() {
        return get("notification", true);
    }

    public void setNotificationEnabled(boolean enabled) {
        put("notification", enabled);
    }

    public boolean isSoundEnabled() {
        return get("sound", true);
    }

    public void setSoundEnabled(boolean enabled) {
        put("sound", enabled);
    }

    public boolean isVibrateEnabled() {
        return get("vibrate", true);
    }

    public void setVibrateEnabled(boolean enabled) {
        put("vibrate", enabled);
    }

    public boolean isSpeakerEnabled() {
        return get("speaker", true);
    }

    public void setSpeakerEnabled(boolean enabled) {
        put("speaker", enabled);
    }

    public boolean isShakeOpenDoor() {
        return get("shake_open_door", false);
    }

    public void setShakeOpenDoor(boolean open) {
        put("shake_open_door", open);
    }

    public boolean isDeleteMsgWhenExitGroup() {
        return get("delete_msg_when_exit_group", true);
    }

    public void setDeleteMsgWhenExitGroup(boolean delete) {
        put("delete_msg_when_exit_group", delete);
    }

    public boolean isAutoAcceptGroupInvitation() {
        return get("auto_accept_group_invitation", true);
    }

    public void setAutoAcceptGroupInvitation(boolean autoAccept) {
        put("auto_accept_group_invitation", autoAccept);
    }

    public boolean isAdaptiveVideoEncode() {
        return get("adaptive_video_encode", false);
    }

    public void setAdaptiveVideoEncode(boolean adaptive) {
        put("adaptive_video_encode", adaptive);
    }

    public boolean isOfflineCallPush() {
        return get("offline_call_push", true);
    }

    public void setOfflineCallPush(boolean push) {
        put("offline_call_push", push);
    }

    /** How hard a shake must be to open the door, 0 to 25; 15 until the user sets it. */
    public int getShakeSensitivity() {
        return preferences().getInt("shake_sensitivity", 15);
    }

    public void setShakeSensitivity(int sensitivity) {
        preferences().edit().putInt("shake_sensitivity", sensitivity).apply();
    }
}
