/*
 * Click listener that forwards every click to GroupMemberFragment.onViewClick, so one instance can
 * serve several views and the fragment tells them apart by the view passed in.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

final class GroupMemberClickListener implements View.OnClickListener {
  private final GroupMemberFragment fragment;

  private GroupMemberClickListener(GroupMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onViewClick(view);
  }

  public static View.OnClickListener create(GroupMemberFragment fragment) {
    return new GroupMemberClickListener(fragment);
  }
}
