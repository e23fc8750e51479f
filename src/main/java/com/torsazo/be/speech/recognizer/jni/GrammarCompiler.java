/*
 * Owns a native grammar compiler built from a resource directory. Compile takes a CommandsMap plus
 * a serialized parameter string and reports success as a boolean, and SetVlogLevel passes a
 * verbosity level through.
 */
package com.torsazo.be.speech.recognizer.jni;

public class GrammarCompiler {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected GrammarCompiler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(GrammarCompiler obj) {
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
        recognizerJNI.delete_GrammarCompiler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GrammarCompiler(String resource_dir) {
    this(recognizerJNI.new_GrammarCompiler(resource_dir), true);
  }

  public void SetVlogLevel(int verbose) {
    recognizerJNI.GrammarCompiler_SetVlogLevel(swigCPtr, this, verbose);
  }

  public boolean Compile(CommandsMap commands_map, String serialPrams) {
    // The map's handle and the map object both go to native code; a null map becomes handle 0.
    return recognizerJNI.GrammarCompiler_Compile(swigCPtr, this, CommandsMap.getCPtr(commands_map), commands_map, serialPrams);
  }

}
