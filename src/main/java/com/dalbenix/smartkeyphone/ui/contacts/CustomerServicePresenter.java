/*
 * Fetches the customer service list for a community through HttpClient and routes each outcome to
 * the view: a result list to showCustomerServices, a server failure message to showError, and any
 * thrown error to the inherited handleError.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.content.Context;

import com.dalbenix.smartkeyphone.base.BaseObserver;
import com.dalbenix.smartkeyphone.base.BasePresenter;
import com.dalbenix.smartkeyphone.base.HttpClient;
import com.dalbenix.smartkeyphone.base.RxSchedulers;
import com.dalbenix.smartkeyphone.bean.CustomerServicesByType;

import java.util.List;

/**
 * 客服列表
 */
public class CustomerServicePresenter extends BasePresenter<CustomerServiceContract.CustomerServiceView> {
    public CustomerServicePresenter(Context context, CustomerServiceContract.CustomerServiceView view) {
        super(context, view);
    }

    public void loadCustomerServices(String communityId) {
        // The subscription is handed to addDisposable so it is tracked with the presenter's other
        // subscriptions; onFailure shows only msg and drops the code.
        addDisposable(HttpClient.getInstance().getCustomerServices(communityId).compose(RxSchedulers.applySchedulers()).subscribeWith(new BaseObserver<List<CustomerServicesByType>>() {
            @Override
            public void onSuccess(List<CustomerServicesByType> customerServicesByTypes) {
                view.showCustomerServices(customerServicesByTypes);
            }

            @Override
            public void onFailure(String msg, String code) {
                view.showError(msg);
            }

            @Override
            public void onException(Throwable e) {
                handleError(e);
            }
        }));

    }
}
