/*
 * Integer-backed model kinds that reach native code as swigValue() ints, for instance from
 * SerializeCompilerResourceParams; swigToEnum maps an int back to its constant.
 */
package com.torsazo.be.speech.recognizer.jni;

public enum ModelType {
  kGeneralModel,
  kMultiKeywordModel,
  kContactsOnlyModel,
  kEnglishModel,
  kGarbageModel,
  kPoiModel;

  public final int swigValue() {
    return swigValue;
  }

  public static ModelType swigToEnum(int swigValue) {
    ModelType[] swigValues = ModelType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ModelType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ModelType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ModelType() {
    // Each no-arg constant takes the next counter value, so kGeneralModel is 0 and kPoiModel is 5.
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ModelType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ModelType(ModelType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because enum constructors may not read the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
