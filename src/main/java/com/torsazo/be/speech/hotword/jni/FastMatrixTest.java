/*
 * Holds a native matrix test object by a long handle: the public constructor creates it as owned,
 * the two test calls forward that handle to hotwordJNI, and delete() frees it at most once.
 */
package com.torsazo.be.speech.hotword.jni;

public class FastMatrixTest {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected FastMatrixTest(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(FastMatrixTest obj) {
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
        hotwordJNI.delete_FastMatrixTest(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public FastMatrixTest() {
    this(hotwordJNI.new_FastMatrixTest(), true);
  }

  public void TestPrecision() {
    hotwordJNI.FastMatrixTest_TestPrecision(swigCPtr, this);
  }

  /**
   * circle is passed through unchanged, and the returned String is produced entirely by native
   * code.
   */
  public String TestSpeed(int circle) {
    return hotwordJNI.FastMatrixTest_TestSpeed(swigCPtr, this, circle);
  }

}
