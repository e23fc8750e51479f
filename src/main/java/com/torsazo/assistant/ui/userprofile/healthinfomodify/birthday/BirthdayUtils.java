/*
 * Converts between year, month and day numbers and the dot-separated birthday string.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.birthday;

import android.text.TextUtils;

import com.torsazo.android.common.utils.LogUtil;

class BirthdayUtils {

    /**
     * @return birthday as yyyy.MM.dd
     */
    static String buildBirthday(int year, int month, int day) {
        // Parts are not zero-padded, so (1989, 1, 5) becomes "1989.1.5".
        return year + "." + month + "." + day;
    }

    /**
     * @param birthday yyyy.MM.dd
     */
    static int[] parseBirthday(String birthday, int defaultYear, int defaultMonth, int defaultDay) {
        int[] birthdayYMD = new int[] {defaultYear, defaultMonth, defaultDay};
        if (TextUtils.isEmpty(birthday)) {
            return birthdayYMD;
        }
        // The dot is escaped because split takes a regular expression.
        String[] split = birthday.split("\\.");
        if (split.length != 3) {
            return birthdayYMD;
        }
        try {
            // The numbers are not range-checked, so "1989.13.40" comes back as is.
            return new int[] {Integer.parseInt(split[0]), Integer.parseInt(split[1]),
                    Integer.parseInt(split[2])};
        } catch (NumberFormatException e) {
            LogUtil.e("BirthdayUtils", "parse number err", e);
            // If any part fails to parse, the whole default triple is returned.
            return birthdayYMD;
        }
    }
}
