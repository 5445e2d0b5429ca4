/*
 * Reads the active network from ConnectivityManager: isNetworkAvailable needs it connected, and
 * getNetworkType grades it by type and mobile subtype.
 */
package com.renvafen.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 no network, 1 Wi-Fi, 2 a 2G mobile network, 3 a faster mobile network. */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // An absent network and one not yet connected both give 0.
        if (info == null || !info.isConnected()) return 0;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return 1;
        // Only GPRS, EDGE and CDMA give 2; every other subtype, including any non-Wi-Fi connection
        // whose subtype matches none of them, gives 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return 2;
            default:
                return 3;
        }
    }
}
