/*
 * Binds the fragment's RecyclerView, pull-to-refresh layout and loading view to views found by id
 * in the given source, then nulls the same fields on unbind. bind must run before the fragment
 * uses these fields, and after unbind they are null again.
 */
package com.dalbenix.smartkeyphone.ui.neighbor;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renvafen.pullrefresh.PullRefreshLayout;
import com.renvafen.widget.LoadingDataView;
import com.dalbenix.smartkeyphone.R;

public class NeighborInterestGroupFragment$$ViewBinder<T extends NeighborInterestGroupFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field is looked up as a required view and then cast to its declared type; the quoted
    // field name appears in the error ButterKnife raises if the lookup or cast fails.
    view = finder.findRequiredView(source, R.id.rv_neighbor_interest_group, "field 'rvNeighborInterestGroup'");
    target.rvNeighborInterestGroup = (RecyclerView) finder.castView(view, R.id.rv_neighbor_interest_group, "field 'rvNeighborInterestGroup'");
    view = finder.findRequiredView(source, R.id.pr_layout, "field 'prLayout'");
    target.prLayout = (PullRefreshLayout) finder.castView(view, R.id.pr_layout, "field 'prLayout'");
    view = finder.findRequiredView(source, R.id.fl_loading_data, "field 'flLoadingData'");
    target.flLoadingData = (LoadingDataView) finder.castView(view, R.id.fl_loading_data, "field 'flLoadingData'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the fragment outlive its destroyed view without holding on to
    // it.
    target.rvNeighborInterestGroup = null;
    target.prLayout = null;
    target.flLoadingData = null;
  }
}
