/*
 * Click listener bound to one group member: each instance stores the MyGroupMemberListByGroupId it
 * was created with and passes it, together with the clicked view, to
 * GroupMemberFragment.onMemberClick. Each list row needs its own instance so that a click reports
 * the right member.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

import com.dalbenix.smartkeyphone.bean.MyGroupMemberListByGroupId;

final class GroupMemberItemClickListener implements View.OnClickListener {
  private final GroupMemberFragment fragment;

  private final MyGroupMemberListByGroupId member;

  private GroupMemberItemClickListener(GroupMemberFragment fragment,
      MyGroupMemberListByGroupId member) {
    this.fragment = fragment;
    this.member = member;
  }

  @Override public void onClick(View view) {
    fragment.onMemberClick(member, view);
  }

  public static View.OnClickListener create(GroupMemberFragment fragment,
      MyGroupMemberListByGroupId member) {
    return new GroupMemberItemClickListener(fragment,member);
  }
}
