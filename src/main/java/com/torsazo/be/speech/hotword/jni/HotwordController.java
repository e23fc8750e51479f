/*
 * Drives native hotword detection through a long handle. Construction creates the native
 * controller together with a HotwordEventInterface handler, and SetHotwordEventHandler can swap
 * that handler later. Model files are checked and loaded by file name, and StartDetecting,
 * SendSpeechFrame and EndDetecting drive detection. Each method forwards this object's handle to
 * one hotwordJNI function.
 */
package com.torsazo.be.speech.hotword.jni;

public class HotwordController {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected HotwordController(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(HotwordController obj) {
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
        hotwordJNI.delete_HotwordController(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HotwordController(HotwordEventInterface handler) {
    // Both the handler's raw handle and the handler object go to native code; a null handler
    // becomes handle 0 through getCPtr.
    this(hotwordJNI.new_HotwordController(HotwordEventInterface.getCPtr(handler), handler), true);
  }

  public String GetModelVersion(String model_filename) {
    return hotwordJNI.HotwordController_GetModelVersion(swigCPtr, this, model_filename);
  }

  public boolean IsModelSupported(String model_filename) {
    return hotwordJNI.HotwordController_IsModelSupported(swigCPtr, this, model_filename);
  }

  public boolean LoadModelFile(String model_filename) {
    return hotwordJNI.HotwordController_LoadModelFile(swigCPtr, this, model_filename);
  }

  public void StartDetecting() {
    hotwordJNI.HotwordController_StartDetecting(swigCPtr, this);
  }

  public void EndDetecting() {
    hotwordJNI.HotwordController_EndDetecting(swigCPtr, this);
  }

  /**
   * The caller keeps length within frame.length, because it is forwarded to native code without
   * any check on the Java side.
   */
  public void SendSpeechFrame(short[] frame, int length) {
    hotwordJNI.HotwordController_SendSpeechFrame(swigCPtr, this, frame, length);
  }

  public void SetHotwordEventHandler(HotwordEventInterface handler) {
    hotwordJNI.HotwordController_SetHotwordEventHandler(swigCPtr, this, HotwordEventInterface.getCPtr(handler), handler);
  }

}
