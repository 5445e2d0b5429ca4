/*
 * Runnable whose only action is to call GroupMemberFragment.refreshMembers, so that call can be
 * queued and run later on another thread.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

final class GroupMemberRefreshRunnable implements Runnable {
  private final GroupMemberFragment fragment;

  private GroupMemberRefreshRunnable(GroupMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.refreshMembers();
  }

  public static Runnable create(GroupMemberFragment fragment) {
    return new GroupMemberRefreshRunnable(fragment);
  }
}
