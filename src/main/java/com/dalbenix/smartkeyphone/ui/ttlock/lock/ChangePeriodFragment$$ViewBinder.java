/*
 * Connects ChangePeriodFragment's annotated fields and its click handler to the views of its
 * layout. bind looks up each view by id in source, casts it to the field's type, and routes taps
 * on both date rows to the fragment's onClick; unbind clears the fields again.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;

public class ChangePeriodFragment$$ViewBinder<T extends ChangePeriodFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView throws an exception naming the field when the id is absent, so a layout
    // without these views cannot be bound.
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.tvEffectiveDate = finder.castView(finder.findRequiredView(source, R.id.tv_effective_date, "field 'tvEffectiveDate'"), R.id.tv_effective_date, "field 'tvEffectiveDate'");
    target.tvExpirationDate = finder.castView(finder.findRequiredView(source, R.id.tv_expiration_date, "field 'tvExpirationDate'"), R.id.tv_expiration_date, "field 'tvExpirationDate'");
    View view;
    view = finder.findRequiredView(source, R.id.ll_effective_date, "method 'onClick'");
    // The debouncing listener drops a click that follows too closely on another, so a quick double
    // tap reaches onClick only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_expiration_date, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners stay attached to the views.
    target.titleBar = null;
    target.tvEffectiveDate = null;
    target.tvExpirationDate = null;
  }
}
