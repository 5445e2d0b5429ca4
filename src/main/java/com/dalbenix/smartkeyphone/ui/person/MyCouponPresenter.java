/*
 * Fetches the coupons of the user whose id UserUtils reads from the preferences and hands the list
 * to MyCouponView. The request runs under the RxSchedulers schedulers and is registered through
 * addDisposable.
 */
package com.dalbenix.smartkeyphone.ui.person;

import android.content.Context;

import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.bean.MyCouponList;
import com.dalbenix.smartkeyphone.util.UserUtils;

import java.util.List;

public class MyCouponPresenter extends BasePresenter<MyCouponContract.MyCouponView> {
    public MyCouponPresenter(Context context, MyCouponContract.MyCouponView view) {
        super(context, view);
    }

    /** The signed-in user's coupons. */
    public void getCouponList() {
        // The user id is read on every call, so the request always uses whichever account is
        // stored at that moment.
        addDisposable(HttpClient.getInstance().getCouponList(UserUtils.getUserId())
                .compose(RxSchedulers.applySchedulers())
                .subscribeWith(new Observer<List<MyCouponList>>() {
                    @Override
                    public void onSuccess(List<MyCouponList> list) {
                        view.onCouponListLoaded(list);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // Both message and code are dropped; the view only learns that the call
                        // failed.
                        view.onServerFailure();
                    }
                }));
    }
}
