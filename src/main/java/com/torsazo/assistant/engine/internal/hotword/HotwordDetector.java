package com.torsazo.assistant.engine.internal.hotword;

import com.torsazo.assistant.engine.HotwordListener;

/**
 * @see HotwordDetectorImpl
 */
public interface HotwordDetector {

  /**
   * Start detecting hotwords.
   */
  public void startDetector();

  /**
   * Stop detecting hotwords.
   */
  public void stopDetector();

  /**
   * Add hotword listener.
   * 
   * @param listener
   *          the hotword listener.
   */
  public void addHotwordListener(HotwordListener listener);

  /**
   * Remove hotword listener.
   * 
   * @param listener
   *          the hotword listener.
   */
  public void removeHotwordListener(HotwordListener listener);

  /**
   * Enable or disable hotword detecting.
   * 
   * @param enabled
   */
  public void enableHotword(boolean enabled);

  /**
   * Can be called by someone who is interested in the detector status.
   * 
   * @return true if the detector is running, false otherwise.
   */
  public boolean isDetectorRunning();

}
