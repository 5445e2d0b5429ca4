/*
 * The one success callback of MyCouponPresenter, which carries the signed-in user's coupons.
 * Failures go to BaseView's onServerFailure instead.
 */
package com.dalbenix.smartkeyphone.ui.person;

import com.dalbenix.smartkeyphone.base.BaseView;
import com.dalbenix.smartkeyphone.bean.MyCouponList;

import java.util.List;

public interface MyCouponContract {
    interface MyCouponView extends BaseView {
        void onCouponListLoaded(List<MyCouponList> list);
    }
}
