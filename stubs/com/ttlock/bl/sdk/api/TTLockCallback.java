package com.ttlock.bl.sdk.api;

import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;

/**
 * Stand-in for the TTLock SDK's callback: what the locks answer.
 */
public interface TTLockCallback {
    void onFoundDevice(ExtendedBluetoothDevice device);

    void onDeviceConnected(ExtendedBluetoothDevice device);

    /** The lock took the administrator and hands over its init data. */
    void onAddAdministrator(ExtendedBluetoothDevice device, String lockVersion, String adminPwd, String lockKey,
                            String aesKeyStr);
}
