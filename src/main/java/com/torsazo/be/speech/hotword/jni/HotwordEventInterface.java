/*
 * Base callback type for hotword events. At construction it is linked to a native object that can
 * call back into this Java instance, so native code can reach OnHotwordDetected, including a
 * subclass override, through hotwordJNI's director forwarder. Ownership of the native object can
 * be moved between Java and native code.
 */
package com.torsazo.be.speech.hotword.jni;

public class HotwordEventInterface {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected HotwordEventInterface(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HotwordEventInterface obj) {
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
        hotwordJNI.delete_HotwordEventInterface(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete() only zero the handle, so the native object is not
    // freed here.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    hotwordJNI.HotwordEventInterface_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    hotwordJNI.HotwordEventInterface_change_ownership(this, swigCPtr, true);
  }

  public HotwordEventInterface() {
    this(hotwordJNI.new_HotwordEventInterface(), true);
    // The link is made only after the handle exists, and it passes the current ownership flag,
    // which is true here.
    hotwordJNI.HotwordEventInterface_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  public void OnHotwordDetected(int frame_index) {
    hotwordJNI.HotwordEventInterface_OnHotwordDetected(swigCPtr, this, frame_index);
  }

}
