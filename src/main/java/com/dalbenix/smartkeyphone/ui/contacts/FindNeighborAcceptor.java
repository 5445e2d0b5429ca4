/*
 * Raw RxJava Consumer that casts each emitted value to CharSequence and passes it to
 * FindNeighborFragment.onSearchTextChanged; a value of another type fails the cast with
 * ClassCastException.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import io.reactivex.functions.Consumer;

final class FindNeighborAcceptor implements Consumer {
  private final FindNeighborFragment fragment;

  private FindNeighborAcceptor(FindNeighborFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(Object text) throws Exception {
    fragment.onSearchTextChanged((CharSequence) text);
  }

  public static Consumer create(FindNeighborFragment fragment) {
    return new FindNeighborAcceptor(fragment);
  }
}
