/*
 * Click listener that forwards the clicked view to GroupMemberFragment.onBackClick; it keeps only
 * the fragment reference, which is given through the static create factory.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

final class GroupMemberBackClickListener implements View.OnClickListener {
  private final GroupMemberFragment fragment;

  private GroupMemberBackClickListener(GroupMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onBackClick(view);
  }

  public static View.OnClickListener create(GroupMemberFragment fragment) {
    return new GroupMemberBackClickListener(fragment);
  }
}
