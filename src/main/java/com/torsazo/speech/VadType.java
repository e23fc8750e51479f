package com.torsazo.speech;

/**
 * Vad Type used for speech recognition
 */
public enum VadType {
  /**
   * Kinds of voice activity detection available for recognition.
   */
  SnrVad, DNNBasedVad,
}
