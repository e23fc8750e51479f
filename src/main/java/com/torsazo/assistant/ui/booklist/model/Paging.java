package com.torsazo.assistant.ui.booklist.model;

import java.io.Serializable;

/**
 * Paging cursor. previous and next are typed Object because the JSON may hold a number or null.
 */
public class Paging implements Serializable {
    private Object previous;
    private Object next;
    private int total;

    /**
     * A null value means there is no further page; otherwise the number of the next page.
     */
    public Object getNext() {
        return next;
    }

    @Override
    public String toString() {
        return "Paging{" +
                "previous=" + previous +
                ", next=" + next +
                ", total=" + total +
                '}';
    }
}
