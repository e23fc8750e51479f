/*
 * Declares the native functions behind the recognizer wrappers: event interface, model, online
 * recognizer, grammar utilities, command map, grammar compiler and string vector. Instance calls
 * take the native pointer as jarg1 and the Java wrapper as jarg1_, which keeps that wrapper
 * reachable for the length of the call. The static methods near the end run the other way, turning
 * a call into a method call on a RecognizerEventInterface object. The static block runs
 * swig_module_init when the class is first initialized, before any of these natives is used.
 */
package com.torsazo.be.speech.recognizer.jni;

public class recognizerJNI {
  public final static native long new_RecognizerEventInterface();
  public final static native void RecognizerEventInterface_change_ownership(RecognizerEventInterface obj, long cptr, boolean take_or_release);
  public final static native void RecognizerEventInterface_director_connect(RecognizerEventInterface obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * The three event methods take the same arguments as the Java forwarders further down: an int
   * idx or a partial_result string, then a json string.
   */
  public final static native void RecognizerEventInterface_OnSilenceDetected(long jarg1, RecognizerEventInterface jarg1_, int jarg2, String jarg3);
  public final static native void RecognizerEventInterface_OnShortPauseDetected(long jarg1, RecognizerEventInterface jarg1_, int jarg2, String jarg3);
  public final static native void RecognizerEventInterface_OnPartialResult(long jarg1, RecognizerEventInterface jarg1_, String jarg2, String jarg3);
  public final static native void delete_RecognizerEventInterface(long jarg1);
  /**
   * The model is built from a byte array plus an explicit length. createRecognizer returns 0 when
   * no recognizer is made, and the wrapper turns that into null.
   */
  public final static native long new_RecognizerModel(byte[] jarg1, int jarg2);
  public final static native long RecognizerModel_createRecognizer(long jarg1, RecognizerModel jarg1_);
  public final static native void RecognizerModel_deleteRecognizer(long jarg1, RecognizerModel jarg1_, long jarg2, OnlineRecognizer jarg2_);
  public final static native void delete_RecognizerModel(long jarg1);
  public final static native void OnlineRecognizer_StartDecoding(long jarg1, OnlineRecognizer jarg1_);
  public final static native String OnlineRecognizer_GetPartialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native String OnlineRecognizer_GetFixedPartialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native boolean OnlineRecognizer_IsFakePartialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native String OnlineRecognizer_FinishDecoding(long jarg1, OnlineRecognizer jarg1_);
  /**
   * Audio is accepted either as bytes or as shorts, each with an int count passed separately from
   * the array.
   */
  public final static native void OnlineRecognizer_ReceiveFrames(long jarg1, OnlineRecognizer jarg1_, byte[] jarg2, int jarg3);
  public final static native boolean OnlineRecognizer_IsEndOfUtterance(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_ReceiveFramesAsShort(long jarg1, OnlineRecognizer jarg1_, short[] jarg2, int jarg3);
  public final static native int OnlineRecognizer_GetEndOfSpeechFrame(long jarg1, OnlineRecognizer jarg1_);
  public final static native double OnlineRecognizer_get_process_time(long jarg1, OnlineRecognizer jarg1_);
  public final static native float OnlineRecognizer_GetConfidenceScore(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_EnableEndlessStreaming(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_DisableSilenceDetection(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_EnableDictation(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_EnableConfidence(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_EnableIOSSilencePenalty(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_InterruptDecoding(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_CancelDecoding(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_NeedCancelDecoding(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_SetBatchSize(long jarg1, OnlineRecognizer jarg1_, int jarg2);
  /**
   * The handler goes in as both pointer and Java object, like the other object arguments here.
   */
  public final static native void OnlineRecognizer_SetRecognizerEventHandler(long jarg1, OnlineRecognizer jarg1_, long jarg2, RecognizerEventInterface jarg2_);
  public final static native long new_OnlineRecognizer();
  public final static native void delete_OnlineRecognizer(long jarg1);
  /**
   * Both serializers take string parameters and a trailing int and return a String. The seventh
   * argument is a float in the first and a string in the second.
   */
  public final static native String GrammarUtil_SerializeCompilerParams(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, float jarg7, int jarg8);
  public final static native String GrammarUtil_SerializeCompilerResourceParams(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, int jarg8);
  public final static native String GrammarUtil_GetActionCodeString(int jarg1);
  public final static native void delete_GrammarUtil(long jarg1);
  /**
   * CommandsMap is keyed by int with StrVector values. get returns the value as a native pointer
   * (long), while set takes it as pointer plus object.
   */
  public final static native long CommandsMap_get(long jarg1, CommandsMap jarg1_, int jarg2);
  public final static native void CommandsMap_set(long jarg1, CommandsMap jarg1_, int jarg2, long jarg3, StrVector jarg3_);
  public final static native void CommandsMap_del(long jarg1, CommandsMap jarg1_, int jarg2);
  public final static native boolean CommandsMap_has_key(long jarg1, CommandsMap jarg1_, int jarg2);
  public final static native long CommandsMap_size(long jarg1, CommandsMap jarg1_);
  public final static native boolean CommandsMap_empty(long jarg1, CommandsMap jarg1_);
  public final static native void CommandsMap_clear(long jarg1, CommandsMap jarg1_);
  /**
   * SWIG_0 takes no arguments, while SWIG_1 builds from an existing CommandsMap given as pointer
   * and object.
   */
  public final static native long new_CommandsMap__SWIG_0();
  public final static native long new_CommandsMap__SWIG_1(long jarg1, CommandsMap jarg1_);
  public final static native void delete_CommandsMap(long jarg1);
  /**
   * The compiler is created from one string. Compile takes a CommandsMap and a string and returns
   * a boolean.
   */
  public final static native long new_GrammarCompiler(String jarg1);
  public final static native boolean GrammarCompiler_Compile(long jarg1, GrammarCompiler jarg1_, long jarg2, CommandsMap jarg2_, String jarg3);
  public final static native void GrammarCompiler_SetVlogLevel(long jarg1, GrammarCompiler jarg1_, int jarg2);
  public final static native void delete_GrammarCompiler(long jarg1);
  /**
   * String vector natives behind StrVector. Sizes and capacities travel as long, element indexes
   * as int.
   */
  public final static native long new_StrVector__SWIG_0();
  public final static native long new_StrVector__SWIG_1(long jarg1);
  public final static native long StrVector_size(long jarg1, StrVector jarg1_);
  public final static native long StrVector_capacity(long jarg1, StrVector jarg1_);
  public final static native void StrVector_reserve(long jarg1, StrVector jarg1_, long jarg2);
  public final static native boolean StrVector_isEmpty(long jarg1, StrVector jarg1_);
  public final static native void StrVector_clear(long jarg1, StrVector jarg1_);
  public final static native void StrVector_add(long jarg1, StrVector jarg1_, String jarg2);
  public final static native String StrVector_get(long jarg1, StrVector jarg1_, int jarg2);
  public final static native void StrVector_set(long jarg1, StrVector jarg1_, int jarg2, String jarg3);
  public final static native void delete_StrVector(long jarg1);
  /**
   * Array-passing natives exposed through the recognizer class.
   */
  public final static native int print_args(String[] jarg1);
  public final static native String[] get_args();

  /**
   * Static forwarders that take the target object as an argument and call the same-named method on
   * it. This lets a caller with no instance in hand, such as native code, send events to a Java
   * RecognizerEventInterface.
   */
  public static void SwigDirector_RecognizerEventInterface_OnSilenceDetected(RecognizerEventInterface self, int idx, String json) {
    self.OnSilenceDetected(idx, json);
  }
  public static void SwigDirector_RecognizerEventInterface_OnShortPauseDetected(RecognizerEventInterface self, int idx, String json) {
    self.OnShortPauseDetected(idx, json);
  }
  public static void SwigDirector_RecognizerEventInterface_OnPartialResult(RecognizerEventInterface self, String partial_result, String json) {
    self.OnPartialResult(partial_result, json);
  }

  static {
    // Runs the module's native setup once, when the class is initialized.
    swig_module_init();
  }
  private static final native void swig_module_init();
}
