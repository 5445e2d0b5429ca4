package com.dalbenix.smartkeyphone.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * The one-time key of an open-door command: random lock data, and its encoding (Base64 of its
 * SHA-256), which the gate machine checks against the data.
 */
public class KeyGenerator {
    private static final SecureRandom random = new SecureRandom();

    public static String generate() {
        byte[] data = new byte[16];
        random.nextBytes(data);
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encode(String lockData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(lockData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
