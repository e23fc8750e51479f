/*
 * Java mirror of a native integer code. Each constant carries the int swigValue sent to native
 * code, and swigToEnum maps a native int back to its constant.
 */
package com.torsazo.be.speech.recognizer.jni;

public enum ActionCodeType {
  INVALID_ACTION_CODE,
  CALL,
  SMS,
  VOICE_ACTIONS,
  GARBAGE,
  OPEN_APP,
  CLOSE_APP,
  UNKNOWN_CODE,
  CALL_NUM,
  ENABLE_SYSTEM_CMD,
  DISABLE_SYSTEM_CMD,
  KEYWORDS,
  APP,
  SYSTEM_CMD;

  public final int swigValue() {
    return swigValue;
  }

  public static ActionCodeType swigToEnum(int swigValue) {
    ActionCodeType[] swigValues = ActionCodeType.class.getEnumConstants();
    // This is the fast path for when a value equals its array index. All 14 constants take values
    // 0 to 13 in order, so swigToEnum(4) returns GARBAGE here. A value that matches nothing, such
    // as 14, falls through the scan and throws.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ActionCodeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ActionCodeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ActionCodeType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ActionCodeType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ActionCodeType(ActionCodeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
