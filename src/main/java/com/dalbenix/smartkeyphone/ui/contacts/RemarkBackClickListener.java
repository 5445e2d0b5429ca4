/*
 * Forwards every click to RemarkFragment.onBackClick, along with the clicked view.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

final class RemarkBackClickListener implements View.OnClickListener {
  private final RemarkFragment fragment;

  private RemarkBackClickListener(RemarkFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onBackClick(view);
  }

  public static View.OnClickListener create(RemarkFragment fragment) {
    return new RemarkBackClickListener(fragment);
  }
}
