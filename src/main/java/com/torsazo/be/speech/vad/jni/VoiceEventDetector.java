/*
 * Wraps a native voice event detector addressed by a raw pointer. The public constructor builds
 * the native object from a feature data file path and owns it. The methods set the silence, speech
 * and short-pause thresholds, register a handler, start and end processing, and feed raw byte
 * frames, all forwarded through vadJNI.
 */
package com.torsazo.be.speech.vad.jni;

public class VoiceEventDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VoiceEventDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Maps a null wrapper to pointer 0.
   */
  protected static long getCPtr(VoiceEventDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears ownership before freeing, so a repeated call or the finalizer never frees the object
   * twice. The pointer is zeroed even when the object is not owned.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vadJNI.delete_VoiceEventDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public VoiceEventDetector(String audio_features_data_file_path) {
    this(vadJNI.new_VoiceEventDetector(audio_features_data_file_path), true);
  }

  public void StartProcessing() {
    vadJNI.VoiceEventDetector_StartProcessing(swigCPtr, this);
  }

  public void EndProcessing() {
    vadJNI.VoiceEventDetector_EndProcessing(swigCPtr, this);
  }

  public void SetSilenceThreshold(int threshold) {
    vadJNI.VoiceEventDetector_SetSilenceThreshold(swigCPtr, this, threshold);
  }

  public void SetSpeechThreshold(int threshold) {
    vadJNI.VoiceEventDetector_SetSpeechThreshold(swigCPtr, this, threshold);
  }

  public void SetShortPauseThreshold(int threshold) {
    vadJNI.VoiceEventDetector_SetShortPauseThreshold(swigCPtr, this, threshold);
  }

  public void ProcessSpeechFrameAsByte(byte[] input, int input_size) {
    vadJNI.VoiceEventDetector_ProcessSpeechFrameAsByte(swigCPtr, this, input, input_size);
  }

  /**
   * Passes the handler's pointer (0 when the handler is null) together with the handler object
   * itself.
   */
  public void SetVoiceEventHandler(VoiceEventHandlerInterface ve_handler) {
    vadJNI.VoiceEventDetector_SetVoiceEventHandler(swigCPtr, this, VoiceEventHandlerInterface.getCPtr(ve_handler), ve_handler);
  }
}
