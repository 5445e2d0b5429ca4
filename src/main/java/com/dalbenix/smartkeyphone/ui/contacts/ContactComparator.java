/*
 * Compares two contacts by deferring to PhoneContactFragment.compareContacts; the private
 * constructor leaves create as the only way to get one.
 */
package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.bean.UserContacts;

import java.util.Comparator;

final class ContactComparator implements Comparator<UserContacts> {
  private ContactComparator() {
  }

  @Override public int compare(UserContacts contact, UserContacts otherContact) {
    return PhoneContactFragment.compareContacts(contact, otherContact);
  }

  public static Comparator<UserContacts> create() {
    return new ContactComparator();
  }
}
