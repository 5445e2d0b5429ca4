package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.MotionEvent;
import android.view.View;

final class GroupMemberTouchListener implements View.OnTouchListener {
  private final GroupMemberFragment fragment;

  private GroupMemberTouchListener(GroupMemberFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * The fragment's return value decides whether the touch is consumed; returning true stops the
   * view's own handling.
   */
  @Override public boolean onTouch(View p0, MotionEvent p1) {
    return fragment.onListTouch(p0, p1);
  }

  public static View.OnTouchListener create(GroupMemberFragment fragment) {
    return new GroupMemberTouchListener(fragment);
  }
}
