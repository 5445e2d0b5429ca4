package com.dalbenix.smartkeyphone.callback;

/**
 * What becomes of an open-door command sent to a gate machine.
 */
public interface OpenDoorCallback {
    /** The gate machine is of a kind that takes no open-door command. */
    void onUnsupportedGate();

    /** Each line the gate machine answers. */
    void onMessage(String message);

    void onOpenFailed();

    void onOpenSuccess();

    /** The command could not reach the gate machine. */
    void onSendFailed();

    /** The command is on its way. */
    void onOpening();
}
