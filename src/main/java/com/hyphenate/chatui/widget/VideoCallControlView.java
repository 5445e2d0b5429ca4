package com.hyphenate.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dalbenix.smartkeyphone.R;

/**
 * The overlay of a video call; setState shows what belongs to the state, as a voice call's
 * controls do: 1 dialling (the callee and cancel), 2 incoming (the caller, refuse and answer),
 * 3 in the call (the call's buttons and its running time).
 */
public class VideoCallControlView extends VoiceCallControlView {
    public VideoCallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        setControlMode(state);
        findViewById(R.id.chronometer).setVisibility(state == 3 ? VISIBLE : GONE);
    }
}
