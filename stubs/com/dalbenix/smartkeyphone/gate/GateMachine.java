package com.dalbenix.smartkeyphone.gate;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

/**
 * Stand-in for a gate machine (door device): takes "OPEN key lockData" lines over TCP on this
 * machine, checks that the key is the Base64 of the lock data's SHA-256, opens the door and
 * answers "OPENED", or answers "FAILED".
 */
public class GateMachine {
    private final ServerSocket server;
    private volatile int opened;

    public GateMachine() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "gate-machine");
        thread.setDaemon(true);
        thread.start();
    }

    public String getIp() {
        return server.getInetAddress().getHostAddress();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** How many times the door opened. */
    public int getOpened() {
        return opened;
    }

    public void stop() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                String[] command = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))
                        .readLine().split(" ");
                boolean open = command.length == 3 && command[0].equals("OPEN") && command[1].equals(encode(command[2]));
                if (open) opened++;
                Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
                out.write(open ? "OPENED\n" : "FAILED\n");
                out.flush();
            } catch (Exception closedOrBroken) {
                // A closed server ends the loop; a broken exchange is dropped.
            }
        }
    }

    private static String encode(String lockData) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(lockData.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(digest);
    }
}
