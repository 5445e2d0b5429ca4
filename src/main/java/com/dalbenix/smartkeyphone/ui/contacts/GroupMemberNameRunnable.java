/*
 * Runnable that delivers a name string, captured when create is called, to
 * GroupMemberFragment.showName on whichever thread later runs it; a null name is passed through
 * unchanged.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

final class GroupMemberNameRunnable implements Runnable {
  private final GroupMemberFragment fragment;

  private final String name;

  private GroupMemberNameRunnable(GroupMemberFragment fragment, String name) {
    this.fragment = fragment;
    this.name = name;
  }

  @Override public void run() {
    fragment.showName(name);
  }

  public static Runnable create(GroupMemberFragment fragment, String name) {
    return new GroupMemberNameRunnable(fragment, name);
  }
}
