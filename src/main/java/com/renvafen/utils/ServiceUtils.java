package com.renvafen.utils;

import android.content.Context;
import android.provider.Settings;

public class ServiceUtils {
    /** Whether the app may show a floating window over other apps. */
    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }
}
