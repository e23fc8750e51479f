/*
 * Wraps a native vector of strings and lets Java use it as an Iterable and as an array. Each read
 * or write goes through recognizerJNI with the native pointer, so the contents live on the native
 * side. The Java object owns that storage and frees it once, through delete or finalization.
 */
package com.torsazo.be.speech.recognizer.jni;

public class StrVector implements java.lang.Iterable<String> {
  protected StrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StrVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Ownership is cleared before the native delete and the pointer is zeroed afterwards, so a
    // second delete or a later finalize call does nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        recognizerJNI.delete_StrVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public java.util.Iterator<String> iterator() {
    return new java.util.Iterator<String>() {
      private int i = 0;

      public boolean hasNext() {
        // The native vector is asked for its size on each check, so elements added during
        // iteration are still reached.
        return i < size();
      }

      public String next()
           throws java.util.NoSuchElementException {
        if (!hasNext())
          throw new java.util.NoSuchElementException();
        i++;
        return get(i - 1);
      }

      public void remove()
           throws java.lang.UnsupportedOperationException {
        throw new java.lang.UnsupportedOperationException();
      }
    };
  }

  public String[] toArray() {
    if (0 == this.size())
      return new String[0];
    else {
      // The long size is narrowed to int. For two elements, the loop fills indexes 0 and 1 with
      // get(0) and get(1).
      String[] array = new String[(int) this.size()];
      for (int i = 0; i < this.size(); i++) {
        array[i] = get(i);
      }
      return array;
    }
  }

  public StrVector() {
    this(recognizerJNI.new_StrVector__SWIG_0(), true);
  }

  public StrVector(long n) {
    this(recognizerJNI.new_StrVector__SWIG_1(n), true);
  }

  public long size() {
    return recognizerJNI.StrVector_size(swigCPtr, this);
  }

  public long capacity() {
    return recognizerJNI.StrVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    recognizerJNI.StrVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return recognizerJNI.StrVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    recognizerJNI.StrVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    recognizerJNI.StrVector_add(swigCPtr, this, x);
  }

  public String get(int i) {
    return recognizerJNI.StrVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    recognizerJNI.StrVector_set(swigCPtr, this, i, val);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
