/*
 * Wraps a native Speex coder set up for one band, frame size and mode, with encode, decode and
 * frame-size queries. Enum arguments and the decode result cross the native boundary as plain
 * ints.
 */
package com.torsazo.be.speech.speex.jni;

public class SpeexWrapper {
  protected SpeexWrapper(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(SpeexWrapper obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        speexJNI.delete_SpeexWrapper(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SpeexWrapper(SpeexBand band, int frame_size, SpeexWrapperMode mode) {
    // Band and mode are sent as their swigValue numbers; for example, NARROWBAND with ENCODE
    // becomes 0 and 0.
    this(speexJNI.new_SpeexWrapper(band.swigValue(), frame_size, mode.swigValue()), true);
  }

  public int Encode(short[] input, byte[] output, int input_samples) {
    return speexJNI.SpeexWrapper_Encode__SWIG_0(swigCPtr, this, input, output, input_samples);
  }

  public int Encode(byte[] input, byte[] output, int input_samples, int offset) {
    return speexJNI.SpeexWrapper_Encode__SWIG_1(swigCPtr, this, input, output, input_samples, offset);
  }

  public SpeexDecodingStatus Decode(byte[] encoded_data, int n, short[] decoded_pcm_data) {
    // The native status int is mapped back through swigToEnum, which throws
    // IllegalArgumentException for any code other than 0, 1 or 2.
    return SpeexDecodingStatus.swigToEnum(speexJNI.SpeexWrapper_Decode(swigCPtr, this, encoded_data, n, decoded_pcm_data));
  }

  public int GetInputFrameSize() {
    return speexJNI.SpeexWrapper_GetInputFrameSize(swigCPtr, this);
  }

  public int GetOutputFrameSize() {
    return speexJNI.SpeexWrapper_GetOutputFrameSize(swigCPtr, this);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
