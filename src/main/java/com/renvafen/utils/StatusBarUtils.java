/*
 * Status-bar helpers: one adds the translucent-status window flag, the other reads the bar height
 * from framework resources.
 */
package com.renvafen.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

public class StatusBarUtils {
    /** Lets the screen's content run under a see-through status bar. */
    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static int getStatusBarHeight(Context context) {
        // An id of 0 means the platform has no such dimen, so 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
