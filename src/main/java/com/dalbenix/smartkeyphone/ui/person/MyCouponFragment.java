/*
 * Shows the user's coupons in a vertical list and opens two related coupon screens from clickable
 * views. loadData asks the presenter for the list, and the presenter reports back through
 * onCouponListLoaded. That callback creates the adapter on the first delivery and only refreshes
 * it afterwards. The generated binder injects the views, and onDestroyView releases them.
 */
package com.dalbenix.smartkeyphone.ui.person;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.adapter.MyCouponAdapter;
import com.dalbenix.smartkeyphone.base.MVPBaseFragment;
import com.dalbenix.smartkeyphone.bean.MyCouponList;
import com.dalbenix.smartkeyphone.ui.coupon.CouponCenterFragment;
import com.dalbenix.smartkeyphone.ui.coupon.CouponOverdueFragment;

import java.util.List;

public class MyCouponFragment extends MVPBaseFragment implements MyCouponContract.MyCouponView {

    @Bind(R.id.title_bar)
    AppTitleBar titleBar;
    @Bind(R.id.rv_my_coupon)
    RecyclerView rvMyCoupon;

    private MyCouponAdapter adapter;

    @OnClick({R.id.tv_coupon_view_overdue, R.id.iv_get_more_coupon})
    public void onClick(View view) {
        // Both target screens receive the same empty Bundle, and an id not listed falls through
        // and does nothing.
        Bundle args = new Bundle();
        switch (view.getId()) {
            case R.id.tv_coupon_view_overdue:

                start(CouponOverdueFragment.newInstance(args));
                break;
            case R.id.iv_get_more_coupon:
                start(CouponCenterFragment.newInstance(args));
                break;
        }
    }


    @Override
    public void onNetworkFailure() {

    }

    @Override
    public void onServerFailure() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setTitleBarColor(R.color.title_bar_color);
        // The left area of the title bar acts as back, popping this fragment off the stack.
        titleBar.setLeftLayoutClickListener(this::onBackClick);
    }


    void onBackClick(View v) {
        pop();
    }

    @Override
    public void onCouponListLoaded(List<MyCouponList> list) {
        showCoupons(list);
    }


    private void showCoupons(List<MyCouponList> list) {
        // The first delivery builds the adapter with the list and two item layouts and attaches a
        // vertical layout manager. Later calls keep the list already held by the adapter and only
        // ask it to redraw.
        if (adapter == null) {
            adapter = new MyCouponAdapter(context, list, R.layout.recycler_item_my_coupon_list_single_view, R.layout.recycler_item_my_coupon_list_full_view);
            LinearLayoutManager manager = new LinearLayoutManager(activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rvMyCoupon.setLayoutManager(manager);
            rvMyCoupon.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_coupon;
    }

    @Override
    protected MyCouponPresenter createPresenter() {
        return new MyCouponPresenter(context, this);
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        ((MyCouponPresenter) presenter).getCouponList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the titleBar and rvMyCoupon fields back to null, as the binder's unbind
        // does.
        ButterKnife.unbind(this);
    }
}
