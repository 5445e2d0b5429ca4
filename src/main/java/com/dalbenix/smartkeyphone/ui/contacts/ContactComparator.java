package com.dalbenix.smartkeyphone.ui.contacts;

import com.dalbenix.smartkeyphone.bean.UserContacts;

import java.util.Comparator;

final class ContactComparator implements Comparator<UserContacts> {
  private ContactComparator() {
  }

  @Override public int compare(UserContacts p0, UserContacts p1) {
    return PhoneContactFragment.compareContacts(p0, p1);
  }

  public static Comparator<UserContacts> create() {
    return new ContactComparator();
  }
}
