package com.renvafen.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales layouts made for a 360dp-wide screen, and sizes given in the pixels of a 720 x 1280
 * design, to this screen.
 */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH_DP = 360f;
    private static final float DESIGN_WIDTH_PX = 720f;
    private static final float DESIGN_HEIGHT_PX = 1280f;
    private static DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

    /** Takes the screen size from the activity's display. */
    public static void init(Activity activity) {
        metrics = activity.getResources().getDisplayMetrics();
    }

    private static float scale() {
        return metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP;
    }

    public static int scaleWidth(int designPx) {
        return Math.round(designPx * metrics.widthPixels / DESIGN_WIDTH_PX);
    }

    public static int scaleHeight(int designPx) {
        return Math.round(designPx * metrics.heightPixels / DESIGN_HEIGHT_PX);
    }

    /** Scales the fixed sizes of the view and of everything in it. */
    public static void adapt(View view) {
        adapt(view, scale());
    }

    private static void adapt(View view, float scale) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            if (params.width > 0) params.width = Math.round(params.width * scale);
            if (params.height > 0) params.height = Math.round(params.height * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) adapt(group.getChildAt(i), scale);
        }
    }
}
