/*
 * Holds a native recognizer model built from an in-memory byte array and hands out recognizers
 * that run on it. The Java object owns the native model and frees it once, through delete or
 * finalization.
 */
package com.torsazo.be.speech.recognizer.jni;

public class RecognizerModel {
  protected RecognizerModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecognizerModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        recognizerJNI.delete_RecognizerModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public RecognizerModel(byte[] data, int length) {
    this(recognizerJNI.new_RecognizerModel(data, length), true);
  }

  public OnlineRecognizer createRecognizer() {
    long cPtr;
    cPtr = recognizerJNI.RecognizerModel_createRecognizer(swigCPtr, this);
    // A zero pointer becomes null. Otherwise the wrapper is built with ownership off, and
    // deleteRecognizer hands its pointer back to the model.
    return (cPtr == 0) ? null : new OnlineRecognizer(cPtr, false);
  }

  public void deleteRecognizer(OnlineRecognizer rec) {
    recognizerJNI.RecognizerModel_deleteRecognizer(swigCPtr, this, OnlineRecognizer.getCPtr(rec), rec);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
