package com.dalbenix.smartkeyphone.base;

import android.content.Context;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A screen's presenter. Its requests are disposed when the screen goes.
 */
public class BasePresenter<V extends BaseView> {
    protected Context context;
    protected V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    /** An IOException is the network's fault, anything else the server's. */
    protected void handleError(Throwable throwable) {
        if (throwable instanceof IOException) {
            view.onNetworkFailure();
        } else {
            view.onServerFailure();
        }
    }

    /** An answer of the server whose errors on the way go to handleError. */
    protected abstract class Observer<T> extends BaseObserver<T> {
        @Override
        public void onException(Throwable e) {
            handleError(e);
        }
    }

    void detach() {
        disposables.clear();
    }
}
