package com.dalbenix.smartkeyphone.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    /** Epoch millis as "yyyy-MM-dd HH:mm" in the device's time zone. */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
