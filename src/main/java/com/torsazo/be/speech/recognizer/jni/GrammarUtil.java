/*
 * Static helpers that turn enum codes and compiler settings into strings in native code. The
 * handle fields and delete() follow the same proxy pattern as the other classes, though only the
 * protected constructor can create an instance.
 */
package com.torsazo.be.speech.recognizer.jni;

public class GrammarUtil {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected GrammarUtil(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GrammarUtil obj) {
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
        recognizerJNI.delete_GrammarUtil(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public static String GetActionCodeString(ActionCodeType code) {
    // code must be non-null, because its swigValue() is read before the native call.
    return recognizerJNI.GrammarUtil_GetActionCodeString(code.swigValue());
  }

  public static String SerializeCompilerResourceParams(String args, String additional_keywords, String language_model, String system_command_dict, String g2p_fst, String symbol_table, String model_optimize_file, ModelType model_type) {
    // All eight arguments are forwarded in order, with model_type reduced to its swigValue(); for
    // example, kEnglishModel is sent as 3.
    return recognizerJNI.GrammarUtil_SerializeCompilerResourceParams(args, additional_keywords, language_model, system_command_dict, g2p_fst, symbol_table, model_optimize_file, model_type.swigValue());
  }

  public static String SerializeCompilerParams(String resource_name, String resource_root_dir, String context_root_dir, String additional_keywords, String g2p_dictionary_file, String grm_filename, float default_ram_limit_on_mini, int split_g_threshold) {
    // The float and int limits pass through unchanged.
    return recognizerJNI.GrammarUtil_SerializeCompilerParams(resource_name, resource_root_dir, context_root_dir, additional_keywords, g2p_dictionary_file, grm_filename, default_ram_limit_on_mini, split_g_threshold);
  }

}
