/*
 * Carries five lock values, fixed at construction, across Android components as a Parcelable;
 * HttpClient.addLock sends them to the server as form fields.
 */
package com.dalbenix.smartkeyphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a lock hands over when the user becomes its administrator.
 */
public class TTLockInitInfo implements Parcelable {
    /**
     * All fields are final, so an instance never changes after construction.
     */
    private final String lockMac;
    private final String lockVersion;
    private final String adminPwd;
    private final String lockKey;
    private final String aesKeyStr;

    public TTLockInitInfo(String lockMac, String lockVersion, String adminPwd, String lockKey, String aesKeyStr) {
        this.lockMac = lockMac;
        this.lockVersion = lockVersion;
        this.adminPwd = adminPwd;
        this.lockKey = lockKey;
        this.aesKeyStr = aesKeyStr;
    }

    public String getLockMac() {
        return lockMac;
    }

    public String getLockVersion() {
        return lockVersion;
    }

    public String getAdminPwd() {
        return adminPwd;
    }

    public String getLockKey() {
        return lockKey;
    }

    public String getAesKeyStr() {
        return aesKeyStr;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the order the constructor takes its parameters; both must change
        // together.
        dest.writeString(lockMac);
        dest.writeString(lockVersion);
        dest.writeString(adminPwd);
        dest.writeString(lockKey);
        dest.writeString(aesKeyStr);
    }

    public static final Creator<TTLockInitInfo> CREATOR = new Creator<TTLockInitInfo>() {
        @Override
        public TTLockInitInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads land in the constructor's
            // parameters in the same order writeToParcel wrote them.
            return new TTLockInitInfo(in.readString(), in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public TTLockInitInfo[] newArray(int size) {
            return new TTLockInitInfo[size];
        }
    };
}
