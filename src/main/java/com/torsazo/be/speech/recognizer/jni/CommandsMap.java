/*
 * Native map from NonTerminalCode to StrVector, reached through a long handle. Keys cross into
 * native code as their swigValue ints, and GrammarCompiler.Compile takes a map as its input.
 */
package com.torsazo.be.speech.recognizer.jni;

public class CommandsMap {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CommandsMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CommandsMap obj) {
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
        recognizerJNI.delete_CommandsMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CommandsMap() {
    this(recognizerJNI.new_CommandsMap__SWIG_0(), true);
  }

  public CommandsMap(CommandsMap other) {
    // Creates a new, owned native map from other's handle.
    this(recognizerJNI.new_CommandsMap__SWIG_1(CommandsMap.getCPtr(other), other), true);
  }

  public long size() {
    return recognizerJNI.CommandsMap_size(swigCPtr, this);
  }

  public boolean empty() {
    return recognizerJNI.CommandsMap_empty(swigCPtr, this);
  }

  public void clear() {
    recognizerJNI.CommandsMap_clear(swigCPtr, this);
  }

  public StrVector get(NonTerminalCode key) {
    // The returned StrVector does not own its native memory, so deleting or finalizing it leaves
    // the map's entry alone. A null key fails with NullPointerException at swigValue().
    return new StrVector(recognizerJNI.CommandsMap_get(swigCPtr, this, key.swigValue()), false);
  }

  public void set(NonTerminalCode key, StrVector x) {
    recognizerJNI.CommandsMap_set(swigCPtr, this, key.swigValue(), StrVector.getCPtr(x), x);
  }

  public void del(NonTerminalCode key) {
    recognizerJNI.CommandsMap_del(swigCPtr, this, key.swigValue());
  }

  /**
   * Lets callers test for a key before get, since get's handling of an absent key is decided in
   * native code.
   */
  public boolean has_key(NonTerminalCode key) {
    return recognizerJNI.CommandsMap_has_key(swigCPtr, this, key.swigValue());
  }

}
