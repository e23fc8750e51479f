/*
 * Owns a native streaming recognizer through a long handle. Audio goes in through ReceiveFrames as
 * bytes or ReceiveFramesAsShort as shorts. Text comes out through GetPartialResult,
 * GetFixedPartialResult and FinishDecoding, and a RecognizerEventInterface handler can be attached
 * with SetRecognizerEventHandler. Every method forwards to one native function and keeps no
 * Java-side state beyond the handle, so any call-order rules between StartDecoding, the receive
 * calls and FinishDecoding or CancelDecoding live in native code.
 */
package com.torsazo.be.speech.recognizer.jni;

public class OnlineRecognizer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected OnlineRecognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OnlineRecognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Once deleted, the handle is 0, and any later call passes 0 to native code.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        recognizerJNI.delete_OnlineRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OnlineRecognizer() {
    this(recognizerJNI.new_OnlineRecognizer(), true);
  }

  public void SetRecognizerEventHandler(RecognizerEventInterface handler) {
    // A null handler is sent as handle 0 through getCPtr.
    recognizerJNI.OnlineRecognizer_SetRecognizerEventHandler(swigCPtr, this, RecognizerEventInterface.getCPtr(handler), handler);
  }

  public String GetPartialResult() {
    return recognizerJNI.OnlineRecognizer_GetPartialResult(swigCPtr, this);
  }

  public String GetFixedPartialResult() {
    return recognizerJNI.OnlineRecognizer_GetFixedPartialResult(swigCPtr, this);
  }

  public boolean IsEndOfUtterance() {
    return recognizerJNI.OnlineRecognizer_IsEndOfUtterance(swigCPtr, this);
  }

  public boolean IsFakePartialResult() {
    return recognizerJNI.OnlineRecognizer_IsFakePartialResult(swigCPtr, this);
  }

  public void DisableSilenceDetection() {
    recognizerJNI.OnlineRecognizer_DisableSilenceDetection(swigCPtr, this);
  }

  public void EnableDictation() {
    recognizerJNI.OnlineRecognizer_EnableDictation(swigCPtr, this);
  }

  public void SetBatchSize(int batch_size) {
    recognizerJNI.OnlineRecognizer_SetBatchSize(swigCPtr, this, batch_size);
  }

  public void EnableIOSSilencePenalty() {
    recognizerJNI.OnlineRecognizer_EnableIOSSilencePenalty(swigCPtr, this);
  }

  public void InterruptDecoding() {
    recognizerJNI.OnlineRecognizer_InterruptDecoding(swigCPtr, this);
  }

  public void NeedCancelDecoding() {
    recognizerJNI.OnlineRecognizer_NeedCancelDecoding(swigCPtr, this);
  }

  public void StartDecoding() {
    recognizerJNI.OnlineRecognizer_StartDecoding(swigCPtr, this);
  }

  public void ReceiveFrames(byte[] frames, int length) {
    // frames and length are forwarded as given, so keep length within the array, because nothing
    // on the Java side checks it.
    recognizerJNI.OnlineRecognizer_ReceiveFrames(swigCPtr, this, frames, length);
  }

  public void ReceiveFramesAsShort(short[] frames, int length) {
    recognizerJNI.OnlineRecognizer_ReceiveFramesAsShort(swigCPtr, this, frames, length);
  }

  public void EnableConfidence() {
    recognizerJNI.OnlineRecognizer_EnableConfidence(swigCPtr, this);
  }

  public void EnableEndlessStreaming() {
    recognizerJNI.OnlineRecognizer_EnableEndlessStreaming(swigCPtr, this);
  }

  public String FinishDecoding() {
    // Hands back a result String, unlike StartDecoding and CancelDecoding, which return nothing.
    return recognizerJNI.OnlineRecognizer_FinishDecoding(swigCPtr, this);
  }

  public void CancelDecoding() {
    recognizerJNI.OnlineRecognizer_CancelDecoding(swigCPtr, this);
  }

  public int GetEndOfSpeechFrame() {
    return recognizerJNI.OnlineRecognizer_GetEndOfSpeechFrame(swigCPtr, this);
  }

  public double get_process_time() {
    // The double comes straight from native code, which also decides its unit.
    return recognizerJNI.OnlineRecognizer_get_process_time(swigCPtr, this);
  }

  public float GetConfidenceScore() {
    return recognizerJNI.OnlineRecognizer_GetConfidenceScore(swigCPtr, this);
  }

}
