package com.torsazo.speech.audio;

/**
 * Streaming audio data
 *
 */
public interface InputStreamProvider {

  /**
   * Returns the audio stream to read from.
   */
  AbstractInputStream getInputStream();
}
