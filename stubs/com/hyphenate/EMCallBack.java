package com.hyphenate;

/**
 * Stand-in for the Hyphenate SDK's result callback of an asynchronous call.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
