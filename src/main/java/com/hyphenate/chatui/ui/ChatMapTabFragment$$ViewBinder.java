/*
 * Binds ChatMapTabFragment's list and loading views from its layout by id, and clears both fields
 * again on unbind.
 */
package com.hyphenate.chatui.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renvafen.widget.LoadingView;
import com.dalbenix.smartkeyphone.R;

public class ChatMapTabFragment$$ViewBinder<T extends ChatMapTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails with the given field description if the id is absent, and castView
    // converts the view to the field's declared type.
    target.rvMapClassify = finder.castView(finder.<View>findRequiredView(source, R.id.rv_map_classify, "field 'rvMapClassify'"), R.id.rv_map_classify, "field 'rvMapClassify'");
    target.pbLoading = finder.castView(finder.<View>findRequiredView(source, R.id.loading_view, "field 'pbLoading'"), R.id.loading_view, "field 'pbLoading'");
  }

  @Override
  public void unbind(T target) {
    // After unbind both fields are null, which ChatMapTabFragment.hideLoading checks before
    // touching them.
    target.rvMapClassify = null;
    target.pbLoading = null;
  }
}
