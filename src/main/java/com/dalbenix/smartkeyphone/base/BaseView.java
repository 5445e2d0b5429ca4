package com.dalbenix.smartkeyphone.base;

/**
 * What every screen with a presenter shows when a request fails.
 */
public interface BaseView {
    void onNetworkFailure();

    void onServerFailure();
}
