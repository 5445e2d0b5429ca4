/*
 * Thin wrappers over android.util.Log at debug, info and error level, all under one fixed tag for
 * filtering.
 */
package com.renvafen.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "smartkeyphone";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
