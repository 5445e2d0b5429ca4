/*
 * Wraps a single TTLockAPI whose callback is this manager. Scans, connections and administrator
 * setup are started through it, and their results come back as lock events. post turns each event
 * into a Bundle on the default EventBus, so receivers never touch the SDK. Calls go straight to
 * the SDK in the order callers make them.
 */
package com.dalbenix.smartkeyphone.ui.ttlock;

import android.os.Bundle;
import android.os.Parcelable;

import com.ttlock.bl.sdk.api.TTLockAPI;
import com.ttlock.bl.sdk.api.TTLockCallback;
import com.ttlock.bl.sdk.scanner.ExtendedBluetoothDevice;
import com.dalbenix.smartkeyphone.bean.TTLockInitInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's one door-lock SDK. What the locks answer is posted on EventBus as a Bundle whose
 * "action" is TTLockFoundDevice or TTLockDeviceConnected (with "deviceInfo"), or
 * TTLockAddAdministrator (with "lockInfo").
 */
public class TTLockManager implements TTLockCallback {
    /**
     * Created eagerly with the class, so the api field already exists when any caller reaches
     * getInstance.
     */
    private static final TTLockManager instance = new TTLockManager();
    private final TTLockAPI api = new TTLockAPI(this);

    public static TTLockManager getInstance() {
        return instance;
    }

    public void startBTDeviceScan() {
        api.startBTDeviceScan();
    }

    public void connect(ExtendedBluetoothDevice device) {
        api.connect(device);
    }

    public void addAdministrator(ExtendedBluetoothDevice device) {
        api.addAdministrator(device);
    }

    private static void post(String action, String key, Parcelable value) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        // The payload key differs by event ("deviceInfo" or "lockInfo"), so receivers read
        // "action" first to know which key to use.
        bundle.putParcelable(key, value);
        EventBus.getDefault().post(bundle);
    }

    @Override
    public void onFoundDevice(ExtendedBluetoothDevice device) {
        post("TTLockFoundDevice", "deviceInfo", device);
    }

    @Override
    public void onDeviceConnected(ExtendedBluetoothDevice device) {
        post("TTLockDeviceConnected", "deviceInfo", device);
    }

    @Override
    public void onAddAdministrator(ExtendedBluetoothDevice device, String lockVersion, String adminPwd, String lockKey,
                                  String aesKeyStr) {
        // From the device, only its address is kept, together with the keys the lock returned, in
        // a Parcelable TTLockInitInfo.
        post("TTLockAddAdministrator", "lockInfo",
                new TTLockInitInfo(device.getAddress(), lockVersion, adminPwd, lockKey, aesKeyStr));
    }
}
