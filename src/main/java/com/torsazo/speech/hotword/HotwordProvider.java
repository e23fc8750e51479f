/*
 * Maps a type name to a detector: HOTWORD_DSP gives MotoHotwordDetector, HOTWORD_AP gives
 * TorsazoHotwordDetector, and any other name throws.
 */
package com.torsazo.speech.hotword;

public class HotwordProvider {
    public static HotwordDetector getHotwordDetector(String type) {
        if (type.equals("HOTWORD_DSP")) {
            return new MotoHotwordDetector();
        } else if (type.equals("HOTWORD_AP")) {
            return new TorsazoHotwordDetector();
        }
        throw new RuntimeException("Unknown hotword type " + type);
    }
}
