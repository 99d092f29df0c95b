package com.raldetra.anson.model;

import android.util.Patterns;

/**
 * One detail row of a profile: head (what it is) and tail (its value).
 */
public class SpecialProfileListModel {

    String head;
    String tail;

    public SpecialProfileListModel(String head, String tail) {
        this.head = head;
        this.tail = tail;
    }

    public String getHead() { return head; }
    public String getTail() { return tail; }

    /** The tail is a phone number. */
    public boolean isNumber() {
        return Patterns.PHONE.matcher(tail.trim()).matches();
    }
}
