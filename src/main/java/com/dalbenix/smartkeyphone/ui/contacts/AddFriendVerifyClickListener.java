/*
 * Adapts a click on any view it is attached to into AddFriendVerifyFragment.onViewClick, holding
 * only the fragment reference; create is the only way to build one.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

final class AddFriendVerifyClickListener implements View.OnClickListener {
  private final AddFriendVerifyFragment fragment;

  private AddFriendVerifyClickListener(AddFriendVerifyFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onViewClick(view);
  }

  public static View.OnClickListener create(AddFriendVerifyFragment fragment) {
    return new AddFriendVerifyClickListener(fragment);
  }
}
