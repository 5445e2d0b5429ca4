/*
 * Wires MyCouponFragment to its layout. bind looks up two required views into the fragment's
 * fields and attaches click handlers to two more, both forwarding to the fragment's onClick.
 * unbind clears only the two fields.
 */
package com.dalbenix.smartkeyphone.ui.person;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbenix.smartkeyphone.R;

public class MyCouponFragment$$ViewBinder<T extends com.dalbenix.smartkeyphone.ui.person.MyCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source tree, and the description
    // string names the field in the error.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_my_coupon, "field 'rvMyCoupon'");
    target.rvMyCoupon = finder.castView(view, R.id.rv_my_coupon, "field 'rvMyCoupon'");
    view = finder.findRequiredView(source, R.id.iv_get_more_coupon, "method 'onClick'");
    // The debouncing listener ignores a repeat click that arrives before the main thread
    // re-enables clicks, so a double tap starts one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coupon_view_overdue, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The click listeners set in bind stay on their views; only the field references are dropped.
    target.titleBar = null;
    target.rvMyCoupon = null;
  }
}
