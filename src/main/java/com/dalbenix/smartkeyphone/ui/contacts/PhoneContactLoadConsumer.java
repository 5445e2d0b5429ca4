/*
 * An RxJava Consumer that hands each loaded contact list to the given fragment's loadContacts, on
 * whatever thread the stream delivers it; it holds the fragment while the subscription keeps the
 * consumer.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.bean.UserContacts;

import java.util.List;

import io.reactivex.functions.Consumer;

final class PhoneContactLoadConsumer implements Consumer<List<UserContacts>> {
  private final PhoneContactFragment fragment;

  private PhoneContactLoadConsumer(PhoneContactFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void accept(List<UserContacts> contacts) throws Exception {
    fragment.loadContacts(contacts);
  }

  public static Consumer<List<UserContacts>> create(PhoneContactFragment fragment) {
    return new PhoneContactLoadConsumer(fragment);
  }
}
