/*
 * Looks up RemarkFragment's title bar and remark editor by id and wires the submit button to its
 * onClick through ButterKnife's DebouncingOnClickListener, which drops a click that follows
 * another too quickly.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renvafen.widget.AppTitleBar;
import com.dalbenix.smartkeyphone.R;
import com.dalbenix.smartkeyphone.widget.ChangeUserInfoEdit;

public class RemarkFragment$$ViewBinder<T extends RemarkFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.<AppTitleBar>castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.cv_edit_input_remark, "field 'remark'");
    target.remark = finder.<ChangeUserInfoEdit>castView(view, R.id.cv_edit_input_remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.titleBar = null;
    target.remark = null;
  }
}
