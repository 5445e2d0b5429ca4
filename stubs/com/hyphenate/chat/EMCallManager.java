/*
 * No network is involved here: an outgoing call reaches CONNECTED at once unless its callee was
 * marked offline, and each listener has been told of every change before the calling method
 * returns, while the real SDK reports call states later from its own threads.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.EMCallStateChangeListener.CallError;
import com.hyphenate.chat.EMCallStateChangeListener.CallState;
import com.hyphenate.exceptions.EMServiceNotReadyException;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.media.EMCallSurfaceView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Hyphenate SDK's call manager: one call at a time, whose state changes reach
 * the listeners on the thread that caused them. A run plays the far side with the remote* calls,
 * receiveCall and setUserOffline.
 */
public class EMCallManager {
    public interface EMCallPushProvider {
        void onRemoteOffline(String to);
    }

    /** Sees each local camera frame before it is sent. */
    public interface EMCameraDataProcessor {
        void onProcessData(byte[] data, int width, int height);
    }

    private final EMCallOptions callOptions = new EMCallOptions();
    private final List<EMCallStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final Set<String> offlineUsers = new HashSet<>();
    private EMCallPushProvider pushProvider;
    private EMCameraDataProcessor cameraDataProcessor;
    private EMCallSurfaceView localSurface;
    private EMCallSurfaceView oppositeSurface;
    private CallState state = CallState.IDLE;
    private String remoteUser;
    private boolean incoming;
    private boolean frontCamera = true;

    public EMCallOptions getCallOptions() {
        return callOptions;
    }

    public void addCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeCallStateChangeListener(EMCallStateChangeListener listener) {
        listeners.remove(listener);
    }

    public void setPushProvider(EMCallPushProvider provider) {
        pushProvider = provider;
    }

    /**
     * The processor is only stored and is never given a frame here, while the real SDK passes it
     * each camera frame.
     */
    public void setCameraDataProcessor(EMCameraDataProcessor processor) {
        cameraDataProcessor = processor;
    }

    /**
     * The views are only kept; nothing is drawn into them here, unlike the real call manager.
     */
    public void setSurfaceView(EMCallSurfaceView local, EMCallSurfaceView opposite) {
        localSurface = local;
        oppositeSurface = opposite;
    }

    public synchronized CallState getCallState() {
        return state;
    }

    public void makeVoiceCall(String to) throws EMServiceNotReadyException {
        makeCall(to);
    }

    /**
     * This does the same as makeVoiceCall here: no camera or video stream is set up, unlike a real
     * video call.
     */
    public void makeVideoCall(String to) throws EMServiceNotReadyException {
        makeCall(to);
    }

    private void makeCall(String to) throws EMServiceNotReadyException {
        if (to == null || to.isEmpty()) throw new EMServiceNotReadyException(101, "illegal user name");
        synchronized (this) {
            if (isActive()) throw new EMServiceNotReadyException(801, "a call is already in progress");
            remoteUser = to;
            incoming = false;
        }
        changeState(CallState.CONNECTING, CallError.ERROR_NONE);
        if (isOffline(to)) {
            if (pushProvider != null && callOptions.isSendPushIfOffline()) pushProvider.onRemoteOffline(to);
            end(CallError.ERROR_UNAVAILABLE);
        } else {
            changeState(CallState.CONNECTED, CallError.ERROR_NONE);
        }
    }

    public void answerCall() throws HyphenateException {
        requireState(incoming && state == CallState.CONNECTED, "no incoming call to answer");
        changeState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void rejectCall() throws HyphenateException {
        requireState(incoming && state == CallState.CONNECTED, "no incoming call to reject");
        end(CallError.ERROR_NONE);
    }

    public void endCall() throws HyphenateException {
        requireState(isActive(), "no call to end");
        end(CallError.ERROR_NONE);
    }

    public void pauseVoiceTransfer() throws HyphenateException {
        transfer(CallState.VOICE_PAUSE);
    }

    public void resumeVoiceTransfer() throws HyphenateException {
        transfer(CallState.VOICE_RESUME);
    }

    public void pauseVideoTransfer() throws HyphenateException {
        transfer(CallState.VIDEO_PAUSE);
    }

    public void resumeVideoTransfer() throws HyphenateException {
        transfer(CallState.VIDEO_RESUME);
    }

    /**
     * Only a flag flips here; no camera is switched, unlike the real call manager.
     */
    public synchronized void switchCamera() {
        frontCamera = !frontCamera;
    }

    private void transfer(CallState change) throws HyphenateException {
        requireState(state == CallState.ACCEPTED, "the call is not accepted");
        for (EMCallStateChangeListener listener : listeners) listener.onCallStateChanged(change, CallError.ERROR_NONE);
    }

    private synchronized boolean isActive() {
        return state == CallState.CONNECTING || state == CallState.CONNECTED || state == CallState.ACCEPTED;
    }

    private synchronized boolean isOffline(String user) {
        return offlineUsers.contains(user);
    }

    private static void requireState(boolean ok, String message) throws HyphenateException {
        if (!ok) throw new HyphenateException(803, message);
    }

    private void changeState(CallState newState, CallError error) {
        synchronized (this) {
            state = newState;
        }
        for (EMCallStateChangeListener listener : listeners) listener.onCallStateChanged(newState, error);
    }

    private void end(CallError error) {
        changeState(CallState.DISCONNECTED, error);
    }

    // The far side, played by a run.

    public synchronized void setUserOffline(String user, boolean offline) {
        if (offline) offlineUsers.add(user); else offlineUsers.remove(user);
    }

    /** A call from the far side: it rings until answered, rejected or hung up. */
    public void receiveCall(String from) {
        synchronized (this) {
            remoteUser = from;
            incoming = true;
        }
        changeState(CallState.CONNECTING, CallError.ERROR_NONE);
        changeState(CallState.CONNECTED, CallError.ERROR_NONE);
    }

    public void remoteAnswer() {
        if (!incoming && getCallState() == CallState.CONNECTED) changeState(CallState.ACCEPTED, CallError.ERROR_NONE);
    }

    public void remoteRefuse() {
        if (isActive()) end(CallError.REJECTED);
    }

    public void remoteBusy() {
        if (isActive()) end(CallError.ERROR_BUSY);
    }

    public void remoteNoResponse() {
        if (isActive()) end(CallError.ERROR_NORESPONSE);
    }

    public void remoteHangup() {
        if (isActive()) end(CallError.ERROR_NONE);
    }

    public synchronized String getRemoteUser() {
        return remoteUser;
    }
}
