/*
 * Declares the native entry points for speech synthesis. There are setters for logging, log level,
 * speed, model, dictionary and resource paths, and feature flags, plus create, delete and
 * synthesize calls that address the native object by a pointer held as a long.
 */
package com.torsazo.be.speech.tts.jni;

public class ttsJNI {
  public final static native void InitLogging(String jarg1, String jarg2);
  public final static native void SetLogLevel(int jarg1);
  public final static native void SetSpeedFlag(double jarg1);
  public final static native void SetResourceProto(String jarg1);
  public final static native void SetLoadDartsFromFileFlag(boolean jarg1);
  public final static native void SetMandarinHTSModelPath(String jarg1);
  public final static native void SetEnglishHTSModelPath(String jarg1);
  public final static native void SetMandarinSegmenterHmmDictPath(String jarg1);
  public final static native void SetMandarinSegmenterUserDictPath(String jarg1);
  public final static native void SetUseCrfModelForPosFlag(boolean jarg1);
  public final static native void SetUsePosModuleFlag(boolean jarg1);
  public final static native long new_SynthesisSystem();
  public final static native void delete_SynthesisSystem(long jarg1);
  /**
   * Receives both the raw pointer and the Java wrapper that holds it.
   */
  public final static native byte[] SynthesisSystem_Synthesize(long jarg1, SynthesisSystem jarg1_, String jarg2, int jarg3);
}
