/*
 * Runnable that holds a general Exception and passes it to GroupMemberFragment.showException when
 * run; the exception is fixed at creation, so each failure needs its own instance.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

final class GroupMemberExceptionRunnable implements Runnable {
  private final GroupMemberFragment fragment;

  private final Exception exception;

  private GroupMemberExceptionRunnable(GroupMemberFragment fragment, Exception exception) {
    this.fragment = fragment;
    this.exception = exception;
  }

  @Override public void run() {
    fragment.showException(exception);
  }

  public static Runnable create(GroupMemberFragment fragment, Exception exception) {
    return new GroupMemberExceptionRunnable(fragment, exception);
  }
}
