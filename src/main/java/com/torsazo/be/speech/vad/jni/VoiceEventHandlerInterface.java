/*
 * Base class for voice event callbacks, backed by a native peer. The constructor creates the peer
 * and connects it to this Java object, so the On methods can be overridden. The ownership methods
 * flip the Java flag and tell the native side which side owns the peer.
 */
package com.torsazo.be.speech.vad.jni;

public class VoiceEventHandlerInterface {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected VoiceEventHandlerInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(VoiceEventHandlerInterface obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        vadJNI.delete_VoiceEventHandlerInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Clears ownership first, so delete only zeroes the pointer and does not free the native peer.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    vadJNI.VoiceEventHandlerInterface_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    vadJNI.VoiceEventHandlerInterface_change_ownership(this, swigCPtr, true);
  }

  public VoiceEventHandlerInterface() {
    this(vadJNI.new_VoiceEventHandlerInterface(), true);
    // Runs after the delegated constructor has set the pointer and ownership fields, because it
    // passes them on. The last argument requests a weak global reference.
    vadJNI.VoiceEventHandlerInterface_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void OnSilenceDetected(int frame_number) {
    vadJNI.VoiceEventHandlerInterface_OnSilenceDetected(swigCPtr, this, frame_number);
  }

  public void OnSpeechDetected(int frame_number) {
    vadJNI.VoiceEventHandlerInterface_OnSpeechDetected(swigCPtr, this, frame_number);
  }

  public void OnShortpauseDetected(int frame_number) {
    vadJNI.VoiceEventHandlerInterface_OnShortpauseDetected(swigCPtr, this, frame_number);
  }
}
