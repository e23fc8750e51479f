/*
 * Keeps the day picker's range matched to the selected month and year, and maps the date format
 * setting to the picker column order and the birthday string order. setupBirthdayView builds the
 * 28-, 29- and 30-day label arrays once and captures them in listeners on the month and year
 * pickers. dealBirthdayResId and dealBirthdayValue both read "date_format" from the "settings"
 * preferences on every call, defaulting to "yyyy-MM-dd", and leave the input order unchanged for
 * any format they do not list.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify.birthday;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.SharedPrefsUtils;
import com.torsazo.assistant.ui.widget.numberpicker.NumberPicker;

public class BirthdayViewUtils {

    /**
     * One-based month numbers that get 30 days.
     */
    private static final int[] DAY_30 =new int[]{4,6,9,11};

    public static void setupBirthdayView(final NumberPicker yearPicker,
                                         final NumberPicker monthPicker,
                                         final NumberPicker dayPicker,
                                         final String[] mDayList){

        final String[] mDayList30 = new String[30];
        for (int i = 0; i < 30; i++) {
            mDayList30[i] = (i + 1) + "";
        }

        final String[] mDayList29 = new String[29];
        for (int i = 0; i < 29; i++) {
            mDayList29[i] = (i + 1) + "";
        }

        final String[] mDayList28 = new String[28];
        for (int i = 0; i < 28; i++) {
            mDayList28[i] = (i + 1) + "";
        }

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // newVal is zero-based, so adding 1 gives the calendar month, and index 1 is
                // February.
                int value = newVal + 1;
                if (value == 2){
                    int year = yearPicker.getValue() + 1900;
                    // The leap test is only year % 4. For example, index 96 gives 1996, which
                    // yields 29 labels with a maximum index of 28.
                    if (year % 4 == 0){
                        dayPicker.setMinValue(0);
                        dayPicker.setMaxValue(28);
                        dayPicker.setDisplayedValues(mDayList29);
                    } else {
                        dayPicker.setMinValue(0);
                        dayPicker.setMaxValue(27);
                        dayPicker.setDisplayedValues(mDayList28);
                    }
                } else {
                    if(isDay30(value)){
                        dayPicker.setMinValue(0);
                        dayPicker.setMaxValue(29);
                        dayPicker.setDisplayedValues(mDayList30);
                    }else {
                        // For 31-day months, the caller's 31-entry array is set before the maximum
                        // grows back to 30.
                        dayPicker.setDisplayedValues(mDayList);
                        dayPicker.setMinValue(0);
                        dayPicker.setMaxValue(30);
                    }
                }
            }
        });

        // Only February's length depends on the year, so this listener acts only while month index
        // 1 is selected.
        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                int monthValue = monthPicker.getValue() ;
                if (monthValue == 1){
                    int year = newVal + 1900;
                    if (year % 4 == 0){
                        // The displayed values are set before the maximum grows to 28,
                        // leaving 29 entries in force.
                        dayPicker.setMinValue(0);
                        dayPicker.setDisplayedValues(mDayList29);
                        dayPicker.setMinValue(0);
                        dayPicker.setMaxValue(28);
                    } else {
                        dayPicker.setMinValue(0);
                        dayPicker.setMaxValue(27);
                        dayPicker.setDisplayedValues(mDayList28);
                    }
                }

            }
        });

    }

    /**
     * Linear scan of DAY_30 with a one-based month; returns false for February and for 31-day
     * months.
     */
    private static boolean isDay30(int month){
        for (int day_30 : DAY_30) {
            if(month == day_30){
                return true;
            }
        }
        return false;
    }

    /**
     * value holds ids in year, month, day order, and result[0], result[1] and result[2] are the
     * ids of the views that will act as year, month and day. For example, "MM-dd-yyyy" gives
     * {month_id, day_id, year_id}, so the year values go into the view whose id is month_picker.
     */
    public static int[] dealBirthdayResId(int[] value) {
        // 取出来的值是：
        // year picker => year
        // month picker => month
        // day picker => day
        int[] result = new int[3];
        String formatStyle = SharedPrefsUtils.getString(ApplicationUtils.getApplication(),
                "settings", "date_format", "yyyy-MM-dd");
        // equals is called on the literal, so a null setting falls through to the default branch.
        if ("yyyy-MM-dd".equals(formatStyle)) {
            // Year, month, day
            result = value.clone();
        } else if ("dd-MM-yyyy".equals(formatStyle)) {
            // Day, month, year
            result[0] = value[2];
            result[1] = value[1];
            result[2] = value[0];
        } else if ("MM-dd-yyyy".equals(formatStyle)) {
            // Month, day, year
            result[0] = value[1];
            result[1] = value[2];
            result[2] = value[0];
        } else {
            result = value.clone();
        }
        return result;
    }

    /**
     * Reorders a "year.month.day" string into the format's order, keeping the dots. For example,
     * "1989.1.15" with "dd-MM-yyyy" becomes "15.1.1989". oldBirthday must be non-null, and the
     * reordering branches index three parts.
     */
    public static String dealBirthdayValue(String oldBirthday) {
        // first = year, second = month, third = day
        String[] all = oldBirthday.split("\\.");
        String formatStyle = SharedPrefsUtils.getString(ApplicationUtils.getApplication(),
                "settings", "date_format", "yyyy-MM-dd");
        StringBuilder builder = new StringBuilder();
        if ("yyyy-MM-dd".equals(formatStyle)) {
            // Year, month, day
            return oldBirthday;
        } else if ("dd-MM-yyyy".equals(formatStyle)) {
            // Day, month, year
            return builder.append(all[2]).append(".").append(all[1]).append(".").append(all[0])
                    .toString();
        } else if ("MM-dd-yyyy".equals(formatStyle)) {
            // Month, day, year
            return builder.append(all[1]).append(".").append(all[2]).append(".").append(all[0])
                    .toString();
        } else {
            // An unknown format returns the input unchanged, as for "yyyy-MM-dd".
            return oldBirthday;
        }
    }

}
