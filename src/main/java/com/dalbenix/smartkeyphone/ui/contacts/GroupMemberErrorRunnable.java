/*
 * Runnable that captures a HyphenateException when created and hands it to
 * GroupMemberFragment.showHyphenateError when run, so the report happens on whichever thread runs
 * it rather than where the error arose.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.hyphenate.exceptions.HyphenateException;

final class GroupMemberErrorRunnable implements Runnable {
  private final GroupMemberFragment fragment;

  private final HyphenateException exception;

  private GroupMemberErrorRunnable(GroupMemberFragment fragment, HyphenateException exception) {
    this.fragment = fragment;
    this.exception = exception;
  }

  @Override public void run() {
    fragment.showHyphenateError(exception);
  }

  public static Runnable create(GroupMemberFragment fragment, HyphenateException exception) {
    return new GroupMemberErrorRunnable(fragment, exception);
  }
}
