/*
 * A screen for expired coupons that inflates fragment_coupon_overdue and wires the title bar's
 * left area to pop().
 */
package com.dalbenix.smartkeyphone.ui.coupon;

import android.os.Bundle;

import com.dalbenix.smartkeyphone.R;
import com.renvafen.fragmentation.BaseFragment;
import com.renvafen.widget.AppTitleBar;

public class CouponOverdueFragment extends BaseFragment {

    /**
     * Attaches the given Bundle as arguments before the fragment is shown; no code here reads
     * them.
     */
    public static CouponOverdueFragment newInstance(Bundle args) {
        CouponOverdueFragment fragment = new CouponOverdueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_overdue;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((AppTitleBar) rootView.findViewById(R.id.title_bar)).setLeftLayoutClickListener(v -> pop());
    }
}
