package com.renvafen.utils;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Scales layouts made for a 360dp-wide screen to this screen's width.
 */
public class ScreenAdapter {
    private static final float DESIGN_WIDTH_DP = 360f;

    private static float scale() {
        android.util.DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return metrics.widthPixels / metrics.density / DESIGN_WIDTH_DP;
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
