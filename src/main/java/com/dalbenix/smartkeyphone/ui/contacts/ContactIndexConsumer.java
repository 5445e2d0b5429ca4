/*
 * An RxJava Consumer that, for each contact it receives, calls
 * PhoneContactFragment.setContactIndex on it; create is the only way to build one.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.bean.UserContacts;

import io.reactivex.functions.Consumer;

final class ContactIndexConsumer implements Consumer<UserContacts> {
  private ContactIndexConsumer() {
  }

  @Override public void accept(UserContacts contact) throws Exception {
    PhoneContactFragment.setContactIndex(contact);
  }

  public static Consumer<UserContacts> create() {
    return new ContactIndexConsumer();
  }
}
