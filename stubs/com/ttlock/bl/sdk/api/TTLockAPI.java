package com.ttlock.bl.sdk.api;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the TTLock Bluetooth SDK: the locks "in range" are those a run places. A scan
 * reports each of them, and each one placed while scanning; a lock connects when it is in range;
 * a lock in setting mode takes an administrator and yields its init data.
 */
public class TTLockAPI {
    private static final Map<String, ExtendedBluetoothDevice> locksInRange = new LinkedHashMap<>();
    private static TTLockAPI scanning;
    private final TTLockCallback callback;
    private final SecureRandom random = new SecureRandom();

    public TTLockAPI(TTLockCallback callback) {
        this.callback = callback;
    }

    /** Places a lock in range, or changes one already there; a running scan reports it. */
    public static synchronized void placeLock(ExtendedBluetoothDevice device) {
        locksInRange.put(device.getAddress(), device);
        if (scanning != null) scanning.callback.onFoundDevice(copy(device));
    }

    public static synchronized void removeAllLocks() {
        locksInRange.clear();
        scanning = null;
    }

    private static ExtendedBluetoothDevice copy(ExtendedBluetoothDevice device) {
        return new ExtendedBluetoothDevice(device.getName(), device.getAddress(), device.isSettingMode());
    }

    public void startBTDeviceScan() {
        synchronized (TTLockAPI.class) {
            scanning = this;
            for (ExtendedBluetoothDevice device : locksInRange.values()) callback.onFoundDevice(copy(device));
        }
    }

    public void connect(ExtendedBluetoothDevice device) {
        ExtendedBluetoothDevice lock = locksInRange.get(device.getAddress());
        if (lock != null) callback.onDeviceConnected(copy(lock));
    }

    public void addAdministrator(ExtendedBluetoothDevice device) {
        ExtendedBluetoothDevice lock = locksInRange.get(device.getAddress());
        if (lock != null && lock.isSettingMode()) {
            lock.setSettingMode(false);
            callback.onAddAdministrator(copy(lock), "5.3.2", String.valueOf(1000000 + random.nextInt(9000000)),
                    hex(16), hex(16));
        }
    }

    private String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) text.append(String.format("%02x", random.nextInt(256)));
        return text.toString();
    }
}
