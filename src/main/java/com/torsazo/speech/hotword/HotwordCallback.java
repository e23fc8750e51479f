/*
 * Receives a hotword detection together with the detected frame index reported by the native
 * listener.
 */
package com.torsazo.speech.hotword;

public interface HotwordCallback {

    void onHotwordDetected(int detectedFrame);
}
