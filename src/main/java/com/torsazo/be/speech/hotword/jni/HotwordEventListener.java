/*
 * Records the most recent hotword detection reported to this handler as a flag plus a frame index,
 * until clearHotwordDetectorState() resets both.
 */
package com.torsazo.be.speech.hotword.jni;

public class HotwordEventListener extends HotwordEventInterface {
  private boolean hasHotwordDetected = false;
  private int detectedFrame = 0;

  @Override
  public void OnHotwordDetected(int frame) {
    detectedFrame = frame;
    hasHotwordDetected = true;
  }

  public boolean hasHotwordDetected() {
    return hasHotwordDetected;
  }

  public int getDetectedFrame() {
    return detectedFrame;
  }

  public void clearHotwordDetectorState() {
    hasHotwordDetected = false;
    // Since 0 is also the reset value, hasHotwordDetected(), not the frame, tells whether a
    // detection happened.
    detectedFrame = 0;
  }


}
