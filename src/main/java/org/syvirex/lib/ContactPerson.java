package org.syvirex.lib;

/** One contact: a name and a phone number. */
public class ContactPerson {
    public String name;
    public String phone;
}
