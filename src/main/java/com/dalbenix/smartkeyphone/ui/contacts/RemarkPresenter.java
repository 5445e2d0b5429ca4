/*
 * Sends a friend's remark to the server through HttpClient and reports the outcome to the
 * RemarkView. The request runs under the schedulers from RxSchedulers, and its subscription is
 * handed to addDisposable on the base presenter.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.content.Context;

import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;

public class RemarkPresenter extends BasePresenter<RemarkContract.RemarkView> {
    public RemarkPresenter(Context context, RemarkContract.RemarkView view) {
        super(context, view);
    }

    /** Stores on the server the remark that the user (easeId) gives a friend. */
    public void submitRemark(String easeId, String friendId, String remark, String type) {
        addDisposable(HttpClient.getInstance().submitRemark(easeId, friendId, remark, type)
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new Observer<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        view.onSubmitSuccess();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Only the message reaches the view; the error code is dropped.
                        view.onSubmitError(msg);
                    }
                }));
    }
}
