/*
 * A process-wide key/value store backed by the private "ttlock" SharedPreferences file.
 */
package com.dalbenix.smartkeyphone.ui.ttlock;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbenix.smartkeyphone.App;

/**
 * The lock account's values, such as "TTLockAccessToken", which the lock-account sign-in keeps.
 */
public class TTLockStore {
    private static final TTLockStore instance = new TTLockStore();

    public static TTLockStore getInstance() {
        return instance;
    }

    /**
     * The preferences are looked up on every call instead of being cached.
     */
    private SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("ttlock", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // Returns null for a key that was never stored.
        return preferences().getString(key, null);
    }

    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
