package com.dalbenix.smartkeyphone.bean;

/**
 * A contact from the phone's contacts, with the index letter of its group in the list.
 */
public class UserContacts {
    private String index;
    private String name;
    private String phone;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
