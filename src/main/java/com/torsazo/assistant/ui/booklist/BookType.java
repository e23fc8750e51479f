/*
 * The four book sources, each tied to the string value used to look it up. fromTypeNameIgnoreCase
 * maps a name back case-insensitively: "ASTRO-XINGBAR" gives ASTRO, and an unmatched name gives
 * null.
 */
package com.torsazo.assistant.ui.booklist;

public enum BookType {
    KIZPAD("kizpad"),
    BOOKAST("bookast"),
    IBO("ibo"),
    ASTRO("astro-xingbar");

    private String value;

    BookType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static BookType fromTypeNameIgnoreCase(String name) {
        for (BookType bookType : values()) {
            if (bookType.getValue().equalsIgnoreCase(name)) {
                return bookType;
            }
        }
        return null;
    }
}
