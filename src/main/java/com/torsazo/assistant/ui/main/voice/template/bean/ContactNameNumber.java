package com.torsazo.assistant.ui.main.voice.template.bean;

/**
 * One phone number of a contact; the name shows only on the contact's first number.
 */
public class ContactNameNumber {
    public boolean isShowName;
    public String name;
    /** ContactsContract phone type. */
    public int type;
    public String number;
}
