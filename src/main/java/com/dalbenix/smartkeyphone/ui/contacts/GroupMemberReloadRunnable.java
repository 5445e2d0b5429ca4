/*
 * Runnable whose only action is to call GroupMemberFragment.reloadMembers on the thread that runs
 * it; it carries no other state.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

final class GroupMemberReloadRunnable implements Runnable {
  private final GroupMemberFragment fragment;

  private GroupMemberReloadRunnable(GroupMemberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void run() {
    fragment.reloadMembers();
  }

  public static Runnable create(GroupMemberFragment fragment) {
    return new GroupMemberReloadRunnable(fragment);
  }
}
