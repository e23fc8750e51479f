/*
 * Converts stored height and weight strings to picker integers and back; height is carried as an
 * int array, weight as one int.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.unit;

public interface IUnitUserInfoHelper {
    int[] getHeightValue(String value);
    int getWeightValue(String value);

    String saveHeightValueStr(int... values);
    String saveWeightValueStr(int value);
}
