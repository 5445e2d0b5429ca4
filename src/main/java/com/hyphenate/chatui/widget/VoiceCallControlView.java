package com.hyphenate.chatui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalbenix.smartkeyphone.R;

/**
 * The buttons of a voice call; setControlMode shows those of the mode: 1 dialling (cancel),
 * 2 incoming (refuse, answer), 3 in the call (mute, hang up, hands-free, minimise).
 */
public class VoiceCallControlView extends FrameLayout {
    public VoiceCallControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setControlMode(int mode) {
        show(R.id.ll_dial_group, mode == 1);
        show(R.id.ll_coming_call, mode == 2);
        show(R.id.ll_bottom_container, mode == 3);
    }

    private void show(int id, boolean shown) {
        findViewById(id).setVisibility(shown ? VISIBLE : GONE);
    }
}
