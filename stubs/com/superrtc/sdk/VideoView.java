package com.superrtc.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the Hyphenate SDK's video surface: how the picture is scaled, and its renderer.
 */
public class VideoView extends SurfaceView {
    public enum EMCallViewScaleMode {EMCallViewScaleModeAspectFit, EMCallViewScaleModeAspectFill}

    /** Draws the frames into the surface until disposed. */
    public static class Renderer {
        private boolean disposed;

        public void dispose() {
            disposed = true;
        }
    }

    private final Renderer renderer = new Renderer();
    private EMCallViewScaleMode scaleMode = EMCallViewScaleMode.EMCallViewScaleModeAspectFit;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScaleMode(EMCallViewScaleMode mode) {
        scaleMode = mode;
    }

    public Renderer getRenderer() {
        return renderer;
    }
}
