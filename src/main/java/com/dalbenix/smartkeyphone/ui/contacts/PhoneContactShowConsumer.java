/*
 * Passes each sorted contact list emitted by an RxJava stream to PhoneContactFragment, so the
 * fragment can subscribe through this Consumer.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.bean.UserContacts;

import java.util.List;

import io.reactivex.functions.Consumer;

final class PhoneContactShowConsumer implements Consumer<List<UserContacts>> {
  private final PhoneContactFragment fragment;

  private PhoneContactShowConsumer(PhoneContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(List<UserContacts> contacts) {
    // Goes through a static method of the fragment and passes along the fragment this consumer was
    // made with.
    PhoneContactFragment.onContactsSorted(fragment, contacts);
  }

  public static Consumer<List<UserContacts>> create(PhoneContactFragment fragment) {
    return new PhoneContactShowConsumer(fragment);
  }
}
