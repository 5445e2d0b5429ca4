/*
 * Sends the user to a system settings screen through an intent.
 */
package com.renvafen.utils;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class SettingsNavigator {
    /** Opens the system's network settings. */
    public static void openNetworkSettings(Context context) {
        // NEW_TASK allows starting it from a context that is not an Activity.
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
