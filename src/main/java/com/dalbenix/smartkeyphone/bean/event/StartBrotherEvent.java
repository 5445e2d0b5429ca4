package com.dalbenix.smartkeyphone.bean.event;

import com.renvafen.fragmentation.BaseFragment;

/**
 * Asks the hosting SupportActivity to start a screen beside the current one.
 */
public class StartBrotherEvent {
    public BaseFragment targetFragment;

    public StartBrotherEvent(BaseFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
