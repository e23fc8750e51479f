package com.torsazo.speech;

/**
 * TTSListener
 */
public interface TTSListener {

  /**
   * TTS start
   */
  public void onStart();
  
  /**
   * TTS finished
   * NOTE: reset client status after this callback
   */
  public void onDone();

  /**
   * TTS throw error
   * NOTE: reset client status after this callback
   */
  public void onError(int errorCode);
}
