/*
 * Finds the message-search screen's views by id and stores five of them in ChatMsgSearchFragment's
 * fields. It wires three views to the fragment's single onClick method, which tells them apart by
 * view id, and unbind nulls the five fields.
 */
package com.hyphenate.chatui.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dalbenix.smartkeyphone.R;

public class ChatMsgSearchFragment$$ViewBinder<T extends ChatMsgSearchFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.etSearch = finder.castView(finder.<View>findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    // The description names both the field and the method, so a missing view is reported for both
    // uses.
    View view = finder.findRequiredView(source, R.id.iv_input_delete, "field 'ivInputDelete' and method 'onClick'");
    target.ivInputDelete = finder.castView(view, R.id.iv_input_delete, "field 'ivInputDelete'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onClick'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lvSearchResult = finder.castView(finder.<View>findRequiredView(source, R.id.lv_search_result, "field 'lvSearchResult'"), R.id.lv_search_result, "field 'lvSearchResult'");
    target.tvNoResult = finder.castView(finder.<View>findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'"), R.id.tv_no_result, "field 'tvNoResult'");
    // The cancel view gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared, and the click listeners stay attached to the views.
    target.etSearch = null;
    target.ivInputDelete = null;
    target.tvSearch = null;
    target.lvSearchResult = null;
    target.tvNoResult = null;
  }
}
