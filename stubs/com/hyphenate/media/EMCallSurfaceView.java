package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

/**
 * Stand-in for the Hyphenate SDK's call video view, local or remote.
 */
public class EMCallSurfaceView extends VideoView {
    public EMCallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
