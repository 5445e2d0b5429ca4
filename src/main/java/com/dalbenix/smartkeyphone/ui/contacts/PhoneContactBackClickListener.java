/*
 * A click listener that hands each click and its view to the given fragment's onLeftClick, holding
 * that fragment for as long as the listener lives.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import android.view.View;

final class PhoneContactBackClickListener implements View.OnClickListener {
  private final PhoneContactFragment fragment;

  private PhoneContactBackClickListener(PhoneContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    fragment.onLeftClick(view);
  }

  public static View.OnClickListener create(PhoneContactFragment fragment) {
    return new PhoneContactBackClickListener(fragment);
  }
}
