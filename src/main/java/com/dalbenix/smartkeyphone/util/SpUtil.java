package com.dalbenix.smartkeyphone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalbenix.smartkeyphone.App;

/**
 * The app's preferences. The signed-in user is kept under "userId", "username", "nickname" and
 * "avatar" by the sign-in.
 */
public class SpUtil {
    private static final SpUtil instance = new SpUtil();

    public static SpUtil getInstance() {
        return instance;
    }

    SharedPreferences preferences() {
        return App.getContext().getSharedPreferences("smartkeyphone", Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return getString("userId");
    }

    public String getString(String key) {
        return preferences().getString(key, null);
    }

    public long getLong(String key) {
        return preferences().getLong(key, 0);
    }

    /** Stores a boolean as a boolean, a long as a long, anything else as its text. */
    public void putValue(String key, Object value) {
        if (value instanceof Boolean) {
            preferences().edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Long) {
            preferences().edit().putLong(key, (Long) value).apply();
        } else {
            preferences().edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
