/*
 * Declares the native entry points behind SpeexResampler and SpeexWrapper. Each instance call
 * passes the native pointer plus the Java wrapper.
 */
package com.torsazo.be.speech.speex.jni;

public class speexJNI {
  public final static native long new_SpeexResampler(int jarg1, int jarg2);
  public final static native int SpeexResampler_Resample__SWIG_0(long jarg1, SpeexResampler jarg1_, short[] jarg2, int jarg3, short[] jarg4, int jarg5);
  public final static native int SpeexResampler_Resample__SWIG_1(long jarg1, SpeexResampler jarg1_, byte[] jarg2, int jarg3, byte[] jarg4, int jarg5, int jarg6);
  public final static native void delete_SpeexResampler(long jarg1);
  /**
   * Band, frame size and mode arrive as ints, matching the swigValue numbers.
   */
  public final static native long new_SpeexWrapper(int jarg1, int jarg2, int jarg3);
  public final static native int SpeexWrapper_Encode__SWIG_0(long jarg1, SpeexWrapper jarg1_, short[] jarg2, byte[] jarg3, int jarg4);
  public final static native int SpeexWrapper_Encode__SWIG_1(long jarg1, SpeexWrapper jarg1_, byte[] jarg2, byte[] jarg3, int jarg4, int jarg5);
  public final static native int SpeexWrapper_Decode(long jarg1, SpeexWrapper jarg1_, byte[] jarg2, int jarg3, short[] jarg4);
  public final static native int SpeexWrapper_GetInputFrameSize(long jarg1, SpeexWrapper jarg1_);
  public final static native int SpeexWrapper_GetOutputFrameSize(long jarg1, SpeexWrapper jarg1_);
  public final static native void delete_SpeexWrapper(long jarg1);

  static {
    // Runs when the class is first initialized, so the speex_jni library is loaded before any
    // native method here is called. If the library can't be found, loading fails with
    // UnsatisfiedLinkError.
    System.loadLibrary("speex_jni");
  }
}
