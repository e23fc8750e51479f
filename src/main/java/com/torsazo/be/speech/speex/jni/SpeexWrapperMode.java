/*
 * Names the two directions a SpeexWrapper can be built for, each constant carrying the int passed
 * to the native constructor.
 */
package com.torsazo.be.speech.speex.jni;

public final class SpeexWrapperMode {
  public final static SpeexWrapperMode ENCODE = new SpeexWrapperMode("ENCODE", 0);
  /**
   * Gets 1, the value after ENCODE's explicit 0, from the shared counter.
   */
  public final static SpeexWrapperMode DECODE = new SpeexWrapperMode("DECODE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SpeexWrapperMode swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SpeexWrapperMode.class + " with value " + swigValue);
  }

  private SpeexWrapperMode(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SpeexWrapperMode(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Aliasing constructor: it copies another constant's value and keeps the counter numbering on
   * after it, so a later unnumbered constant would follow the alias.
   */
  private SpeexWrapperMode(String swigName, SpeexWrapperMode swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  /**
   * The array order matches the values 0 and 1, so swigToEnum finds each constant by index.
   */
  private static SpeexWrapperMode[] swigValues = { ENCODE, DECODE };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
