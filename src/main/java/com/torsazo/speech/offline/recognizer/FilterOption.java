/*
 * Applies bit flags to a transcript in this order: 1 trims, 2 deletes ASCII letters, and 4 cuts
 * the text to ten characters. For example, " ab12 " with 7 becomes "12", and null stays null.
 */
package com.torsazo.speech.offline.recognizer;

public class FilterOption {
    public static String filter(String transcript, int filteroption) {
        if (transcript == null)
            return null;
        if ((filteroption & 1) == 1) {
            transcript = transcript.trim();
        }
        if ((filteroption & 2) == 2) {
            transcript = transcript.replaceAll("[a-zA-Z]", "");
        }
        if ((filteroption & 4) == 4) {
            if (transcript.length() > 10) {
                transcript = transcript.substring(0, 10);
            }
        }
        return transcript;
    }

}
