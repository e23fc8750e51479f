package com.torsazo.speech.util;

import java.util.UUID;

public class StringUtils {

    /**
     * A new random id, e.g. for a message or a voice session.
     */
    public static String newGuid() {
        return UUID.randomUUID().toString();
    }

    public static boolean containsNumber(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
