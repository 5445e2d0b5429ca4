/*
 * Binds FoundDeviceFragment's title bar and device list fields to their views by id, throwing when
 * either view is missing from the layout, and clears both fields on unbind.
 */
package com.dalbenix.smartkeyphone.ui.ttlock.lock;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;

public class FoundDeviceFragment$$ViewBinder<T extends FoundDeviceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.titleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'"), R.id.title_bar, "field 'titleBar'");
    target.rvFoundDevice = finder.castView(finder.findRequiredView(source, R.id.rv_found_device, "field 'rvFoundDevice'"), R.id.rv_found_device, "field 'rvFoundDevice'");
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.rvFoundDevice = null;
  }
}
