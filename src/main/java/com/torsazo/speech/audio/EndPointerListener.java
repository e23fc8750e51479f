/*
 * Events an end-pointer stream reports: speech, and silence before or after it.
 */
package com.torsazo.speech.audio;

public interface EndPointerListener {
  void onSpeechDetected();

  void onBeginSilenceDetected();

  void onEndSilenceDetected();
}
