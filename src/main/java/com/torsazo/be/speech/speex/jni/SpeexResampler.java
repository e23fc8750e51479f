/*
 * Wraps a native resampler created for a fixed input and output rate, and resamples either 16-bit
 * sample arrays or raw byte arrays. The native object is freed at most once, through delete or
 * finalization.
 */
package com.torsazo.be.speech.speex.jni;

public class SpeexResampler {
  protected SpeexResampler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpeexResampler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        speexJNI.delete_SpeexResampler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SpeexResampler(int in_rate, int out_rate) {
    this(speexJNI.new_SpeexResampler(in_rate, out_rate), true);
  }

  public int Resample(short[] in, int inLen, short[] out, int outLen) {
    return speexJNI.SpeexResampler_Resample__SWIG_0(swigCPtr, this, in, inLen, out, outLen);
  }

  /**
   * The byte overload passes one more int, length, to the native call beside the two buffer
   * lengths.
   */
  public int Resample(byte[] in, int inLen, byte[] out, int outLen, int length) {
    return speexJNI.SpeexResampler_Resample__SWIG_1(swigCPtr, this, in, inLen, out, outLen, length);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
