package com.ttlock.bl.sdk.scanner;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TTLock SDK's scanned lock: its name, Bluetooth address and whether it is in
 * setting mode (ready to take an administrator). Two devices are equal when their addresses are.
 */
public class ExtendedBluetoothDevice implements Parcelable {
    /**
     * Only these three fields are kept and parcelled here; the real device also carries the signal
     * strength of the scan.
     */
    private final String name;
    private final String address;
    private boolean settingMode;

    public ExtendedBluetoothDevice(String name, String address, boolean settingMode) {
        this.name = name;
        this.address = address;
        this.settingMode = settingMode;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public boolean isSettingMode() {
        return settingMode;
    }

    public void setSettingMode(boolean settingMode) {
        this.settingMode = settingMode;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExtendedBluetoothDevice && address.equals(((ExtendedBluetoothDevice) other).address);
    }

    @Override
    public int hashCode() {
        return address.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(settingMode ? 1 : 0);
    }

    public static final Creator<ExtendedBluetoothDevice> CREATOR = new Creator<ExtendedBluetoothDevice>() {
        @Override
        public ExtendedBluetoothDevice createFromParcel(Parcel in) {
            return new ExtendedBluetoothDevice(in.readString(), in.readString(), in.readInt() == 1);
        }

        @Override
        public ExtendedBluetoothDevice[] newArray(int size) {
            return new ExtendedBluetoothDevice[size];
        }
    };
}
