/*
 * Metric helper that parses stored height and weight strings as floats, truncates them to whole
 * centimetres and kilograms, and writes them back as plain integer strings. It also builds display
 * labels from the account preferences with localized unit strings. Unparsable input becomes 0.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.unit;

import android.content.Context;
import android.text.TextUtils;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;

public class UnitUserInfoMetricImpl implements IUnitUserInfoHelper {
    public Context getContext() {
        return ApplicationUtils.getApplication();
    }

    @Override
    public int[] getHeightValue(String valueStr) {
        float heightF;
        try {
            // The value is truncated, not rounded, so "175.8" gives 175; unparsable text prints a
            // stack trace and gives 0.
            heightF = Float.parseFloat(valueStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            heightF = 0;
        }
        int computeHeight = (int) heightF;
        // Metric height has one component, so the array always has exactly one element.
        return new int[]{computeHeight};
    }

    @Override
    public int getWeightValue(String valueStr) {
        float weightF;
        try {
            weightF = Float.parseFloat(valueStr);
        } catch (NumberFormatException e) {
            return 0;
        }
        return (int) weightF;
    }

    @Override
    public String saveHeightValueStr(int... value) {
        // Only the first value is used; a null or empty argument gives "".
        if (value != null && value.length > 0) {
            return String.valueOf(value[0]);
        }
        return "";
    }

    @Override
    public String saveWeightValueStr(int value) {
        return String.valueOf(value);
    }

    public String getHeightValueStr() {
        if (TextUtils.isEmpty(AccountPreferenceHelper.getHeight())) {
            return "";
        }
        // The unit string is appended directly, with no separator.
        return AccountPreferenceHelper.getHeight() + getHeightUnit();
    }

    public String getHeightUnit() {
        return getContext().getString(R.string.cm);
    }


    public int getWeightValue() {
        float weightF;
        try {
             // The value is truncated, so "70.6" gives 70; unparsable text gives 0.
             weightF = Float.valueOf(AccountPreferenceHelper.getWeight());
        } catch (NumberFormatException e) {
            return 0;
        }
        return (int) weightF;
    }

    public String getWeightValueStr() {
        // A weight of 0 is shown as blank; the preference is read and parsed again for the
        // formatted kg string.
        if (getWeightValue() == 0) {
            return "";
        }
        return getContext().getString(R.string.kg, getWeightValue());
    }

}
