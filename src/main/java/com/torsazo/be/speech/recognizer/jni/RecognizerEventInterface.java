/*
 * Base callback type for recognizer events. At construction it is linked to a native object that
 * can call back into this Java instance, so a subclass overrides OnSilenceDetected,
 * OnShortPauseDetected or OnPartialResult to receive them. Calling one of these methods on the
 * base class runs the native implementation instead.
 */
package com.torsazo.be.speech.recognizer.jni;

public class RecognizerEventInterface {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected RecognizerEventInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecognizerEventInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        recognizerJNI.delete_RecognizerEventInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // With ownership cleared first, delete() only zeroes the handle and leaves the native object
    // alive.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    recognizerJNI.RecognizerEventInterface_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    recognizerJNI.RecognizerEventInterface_change_ownership(this, swigCPtr, true);
  }

  public RecognizerEventInterface() {
    this(recognizerJNI.new_RecognizerEventInterface(), true);
    // The link is made only after the handle exists, passing the current ownership flag, which is
    // true here, and true for the weak_global argument.
    recognizerJNI.RecognizerEventInterface_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void OnSilenceDetected(int frame, String path) {
    recognizerJNI.RecognizerEventInterface_OnSilenceDetected(swigCPtr, this, frame, path);
  }

  public void OnShortPauseDetected(int frame, String path) {
    recognizerJNI.RecognizerEventInterface_OnShortPauseDetected(swigCPtr, this, frame, path);
  }

  public void OnPartialResult(String text, String path) {
    recognizerJNI.RecognizerEventInterface_OnPartialResult(swigCPtr, this, text, path);
  }

}
