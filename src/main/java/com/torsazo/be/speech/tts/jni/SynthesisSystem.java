/*
 * Wraps a native synthesis object held as a raw pointer. delete frees that object at most once,
 * and only when this wrapper owns it, then zeroes the pointer. Synthesize forwards text to the
 * native code and returns its bytes.
 */
package com.torsazo.be.speech.tts.jni;

public class SynthesisSystem {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  public SynthesisSystem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ttsJNI.delete_SynthesisSystem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SynthesisSystem() {
    this(ttsJNI.new_SynthesisSystem(), true);
  }

  public byte[] Synthesize(String text, int length) {
    return ttsJNI.SynthesisSystem_Synthesize(swigCPtr, this, text, length);
  }
}
