/*
 * Looks up the four views of PhoneContactFragment by id, stores them in the fragment's
 * package-visible fields, and clears them again on unbind. Each lookup uses findRequiredView, so a
 * layout missing one of these ids fails binding instead of leaving a field null.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.hyphenate.easeui.widget.EaseSidebar;
import com.renvafen.widget.AppTitleBar;
import com.renvafen.widget.LoadingDataView;
import com.dalbenix.smartkeyphone.R;

public class PhoneContactFragment$$ViewBinder<T extends PhoneContactFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.<AppTitleBar>castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.lv_contact, "field 'lvContact'");
    target.lvContact = finder.<ListView>castView(view, R.id.lv_contact, "field 'lvContact'");
    view = finder.findRequiredView(source, R.id.sidebar, "field 'easeSidebar'");
    target.easeSidebar = finder.<EaseSidebar>castView(view, R.id.sidebar, "field 'easeSidebar'");
    view = finder.findRequiredView(source, R.id.fl_loading_data, "field 'flLoadingData'");
    target.flLoadingData = finder.<LoadingDataView>castView(view, R.id.fl_loading_data, "field 'flLoadingData'");
  }

  /**
   * After unbind the fields are null, which is why PhoneContactFragment.showContacts checks
   * lvContact before touching the views.
   */
  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.lvContact = null;
    target.easeSidebar = null;
    target.flLoadingData = null;
  }
}
