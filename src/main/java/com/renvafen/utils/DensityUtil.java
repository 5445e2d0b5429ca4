/*
 * Multiplies dp by the system density and rounds: 10dp at density 2 gives 20px.
 */
package com.renvafen.utils;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
