package com.torsazo.assistant.util;

public class StringUtil {

    /**
     * Joins the items with the separator, e.g. {"a", "b"} and "," give "a,b" ("a,b," when
     * endWithSeparator is set). A null or empty array gives "".
     */
    public static String arrayToString(String[] array, String separator,
            boolean endWithSeparator) {
        StringBuilder sb = new StringBuilder();
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                sb.append(array[i]);
                if (i < array.length - 1 || endWithSeparator) {
                    sb.append(separator);
                }
            }
        }
        return sb.toString();
    }
}
