package com.dalbenix.smartkeyphone.bean;

/**
 * The server's answer to a registered lock: its id and the administrator's key.
 */
public class TTLockInit {
    private int lockId;
    private int keyId;

    public int getLockId() {
        return lockId;
    }

    public void setLockId(int lockId) {
        this.lockId = lockId;
    }

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }
}
