/*
 * Callback that Recognizer calls once on the next hotword detection, then clears.
 */
package com.torsazo.speech;

public interface OneshotListener {

    public void onHotwordDetected();
}
