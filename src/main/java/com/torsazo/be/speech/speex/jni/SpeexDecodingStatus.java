/*
 * Maps the status codes returned by native decoding to three named constants, which
 * SpeexWrapper.Decode returns.
 */
package com.torsazo.be.speech.speex.jni;

public final class SpeexDecodingStatus {
  public final static SpeexDecodingStatus SUCCESS = new SpeexDecodingStatus("SUCCESS", 0);
  /**
   * Numbered in declaration order after SUCCESS's 0, so END_OF_STREAM is 1 and ERROR is 2.
   */
  public final static SpeexDecodingStatus END_OF_STREAM = new SpeexDecodingStatus("END_OF_STREAM");
  public final static SpeexDecodingStatus ERROR = new SpeexDecodingStatus("ERROR");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The value is first tried as an index into swigValues, which works when the constants are
   * numbered 0, 1, 2 in array order; otherwise the array is scanned. For example, 2 yields ERROR
   * directly, while 7 finds no match and throws IllegalArgumentException.
   */
  public static SpeexDecodingStatus swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SpeexDecodingStatus.class + " with value " + swigValue);
  }

  private SpeexDecodingStatus(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SpeexDecodingStatus(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SpeexDecodingStatus(String swigName, SpeexDecodingStatus swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SpeexDecodingStatus[] swigValues = { SUCCESS, END_OF_STREAM, ERROR };
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
