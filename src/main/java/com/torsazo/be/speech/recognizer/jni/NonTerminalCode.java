/*
 * Integer-backed grammar categories used as CommandsMap keys. swigValue() is what crosses into
 * native code, and swigToEnum maps a value back to its constant.
 */
package com.torsazo.be.speech.recognizer.jni;

public enum NonTerminalCode {
  INVALID_NON_TERMINAL_CODE,
  ROOT,
  CONTACT,
  APPS,
  VOICE_ACTION,
  SYSCMD;

  public final int swigValue() {
    return swigValue;
  }

  public static NonTerminalCode swigToEnum(int swigValue) {
    NonTerminalCode[] swigValues = NonTerminalCode.class.getEnumConstants();
    // Values run from 0 to 5 in declaration order, so swigToEnum(1) returns ROOT by index. Any
    // value outside that range reaches the scan and then the exception.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (NonTerminalCode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + NonTerminalCode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private NonTerminalCode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private NonTerminalCode(int swigValue) {
    this.swigValue = swigValue;
    // An explicit value resets the counter, so the constants declared after it continue from that
    // value plus one.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private NonTerminalCode(NonTerminalCode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
