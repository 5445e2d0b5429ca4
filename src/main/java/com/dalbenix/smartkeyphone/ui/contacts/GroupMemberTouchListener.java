/*
 * Touch listener that passes each view and MotionEvent to GroupMemberFragment.onListTouch and
 * returns its result, so the fragment decides whether the event is consumed and further touch
 * handling stops.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.MotionEvent;
import android.view.View;

final class GroupMemberTouchListener implements View.OnTouchListener {
  private final GroupMemberFragment fragment;

  private GroupMemberTouchListener(GroupMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public boolean onTouch(View view, MotionEvent event) {
    return fragment.onListTouch(view, event);
  }

  public static View.OnTouchListener create(GroupMemberFragment fragment) {
    return new GroupMemberTouchListener(fragment);
  }
}
