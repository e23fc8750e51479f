/*
 * Single-method listener notified of a hotword detection, without a frame index.
 */
package com.torsazo.speech.hotword;

public interface HotwordListener {

    void onHotwordDetected();
}
