package com.hyphenate.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalbenix.smartkeyphone.R;

/**
 * The overlay of a video call; setState shows what belongs to the state: 1 dialling (the callee
 * and cancel), 2 incoming (the caller, refuse and answer), 3 in the call (the call's buttons).
 */
public class VideoCallControlView extends RelativeLayout {
    public VideoCallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        show(R.id.ll_dial_group, state == 1);
        show(R.id.ll_coming_call, state == 2);
        show(R.id.ll_bottom_container, state == 3);
    }

    private void show(int id, boolean shown) {
        findViewById(id).setVisibility(shown ? VISIBLE : GONE);
    }
}
