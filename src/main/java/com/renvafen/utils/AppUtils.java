/*
 * Scans every service ActivityManager reports as running, with no count limit, and answers true on
 * the first whose component class name equals className exactly.
 */
package com.renvafen.utils;

import android.app.ActivityManager;
import android.content.Context;

public class AppUtils {
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(className)) return true;
        }
        return false;
    }
}
