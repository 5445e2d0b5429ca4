/*
 * Splits one server answer into onSuccess for data and onFailure for a failed code. Other errors
 * go to onConnectError for an IOException, otherwise to onException, which does nothing unless
 * overridden.
 */
package com.dalbenix.smartkeyphone.base;

import java.io.IOException;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Receives one answer of the server: its data, a failed code, or an error on the way.
 */
public abstract class BaseObserver<T> extends DisposableSubscriber<T> {
    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg, String code);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ApiException) {
            onFailure(e.getMessage(), ((ApiException) e).code);
        } else if (e instanceof IOException) {
            onConnectError(e);
        } else {
            onException(e);
        }
    }

    @Override
    public void onComplete() {
    }

    /**
     * By default a connection error is treated like any other exception.
     */
    public void onConnectError(Throwable t) {
        onException(t);
    }

    public void onException(Throwable e) {
    }
}
