package com.dalbenix.smartkeyphone.util;

import com.dalbenix.smartkeyphone.bean.GateMachineByBuildingIdAndUserId;
import com.dalbenix.smartkeyphone.callback.OpenDoorCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Sends the open-door command to a gate machine over TCP at the address its data gives: one line
 * "OPEN key lockData", answered by "OPENED" or "FAILED". Blocks: call it off the main thread.
 */
public class GateController {
    /** The kind of gate machine that takes the open-door command. */
    static final String OPEN_DOOR_GATE_TYPE = "1";
    private static final int TIMEOUT_MILLIS = 5000;

    public static void openDoor(GateMachineByBuildingIdAndUserId gate, String key, String lockData,
                                OpenDoorCallback callback) {
        if (!OPEN_DOOR_GATE_TYPE.equals(gate.getGateType())) {
            callback.onUnsupportedGate();
            return;
        }
        callback.onOpening();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(gate.getIp(), gate.getPort()), TIMEOUT_MILLIS);
            socket.setSoTimeout(TIMEOUT_MILLIS);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
            out.write("OPEN " + key + " " + lockData + "\n");
            out.flush();
            String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            callback.onMessage(answer);
            if ("OPENED".equals(answer)) {
                callback.onOpenSuccess();
            } else {
                callback.onOpenFailed();
            }
        } catch (IOException e) {
            callback.onSendFailed();
        }
    }
}
