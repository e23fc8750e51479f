/*
 * Defines the two bands as fixed constants, each pairing a name with the int the native codec
 * uses, using a class with private constructors instead of a Java enum. swigToEnum turns a native
 * int back into its constant.
 */
package com.torsazo.be.speech.speex.jni;

public final class SpeexBand {
  public final static SpeexBand NARROWBAND = new SpeexBand("NARROWBAND", 0);
  /**
   * No value is given, so it takes the next number after NARROWBAND's explicit 0, which gives
   * WIDEBAND the value 1.
   */
  public final static SpeexBand WIDEBAND = new SpeexBand("WIDEBAND");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SpeexBand swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SpeexBand.class + " with value " + swigValue);
  }

  private SpeexBand(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SpeexBand(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SpeexBand(String swigName, SpeexBand swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SpeexBand[] swigValues = { NARROWBAND, WIDEBAND };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
