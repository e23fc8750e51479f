/*
 * Turns a comma-separated string of day codes, "1" for Sunday through "7" for Saturday, into
 * readable repeat text. getDescription checks, in order: an exact single day, the weekday set, the
 * every-day set, and finally a list of short day names prefixed by the every-week text.
 * AlarmRepeatActivity builds and parses its strings with the same constants.
 */
package com.torsazo.assistant.ui.alarm;

import android.content.Context;
import android.text.TextUtils;

import com.fet.speaker.R;

import java.util.ArrayList;
import java.util.List;

public class RepeatUtil {

  /**
   * Codes run Sunday first. getSimpleDescription indexes alarm_week_days by code minus one, and
   * AlarmRepeatActivity creates its rows in this order.
   */
  static final String REPEAT_SUNDAY = String.valueOf(1);
  static final String REPEAT_MONDAY = String.valueOf(2);
  static final String REPEAT_TUESDAY = String.valueOf(3);
  static final String REPEAT_WEDNESDAY = String.valueOf(4);
  static final String REPEAT_THURSDAY = String.valueOf(5);
  static final String REPEAT_FRIDAY = String.valueOf(6);
  static final String REPEAT_SATURDAY = String.valueOf(7);

  /**
   * The no_repeat string is the text for a null or empty day string.
   */
  public static String getDescription(Context context, String repeatDays) {
    return getDescription(context, repeatDays, context.getString(R.string.no_repeat));
  }


  public static String getDescription(Context context, String repeatDays, String defaultString) {
    if (TextUtils.isEmpty(repeatDays)) {
      return defaultString;
    }

    // The single-day checks compare the whole string, so "2" gives the every-Monday text, while
    // "2,4" falls through to the set checks.
    if (REPEAT_SUNDAY.equals(repeatDays)) {
      return context.getString(R.string.every_sunday);
    }

    if (REPEAT_MONDAY.equals(repeatDays)) {
      return context.getString(R.string.every_monday);
    }

    if (REPEAT_TUESDAY.equals(repeatDays)) {
      return context.getString(R.string.every_tuesday);
    }

    if (REPEAT_WEDNESDAY.equals(repeatDays)) {
      return context.getString(R.string.every_wednesday);
    }

    if (REPEAT_THURSDAY.equals(repeatDays)) {
      return context.getString(R.string.every_thursday);
    }

    if (REPEAT_FRIDAY.equals(repeatDays)) {
      return context.getString(R.string.every_friday);
    }

    if (REPEAT_SATURDAY.equals(repeatDays)) {
      return context.getString(R.string.every_saturday);
    }

    // The weekday check comes first. The two sets never overlap, because weekday requires both
    // Saturday and Sunday to be absent.
    if (isRepeatWeekday(repeatDays)) {
      return context.getString(R.string.weekday);
    }

    if (isRepeatEveryDay(repeatDays)) {
      return context.getString(R.string.every_day);
    }

    // Fallback list: "2,4" becomes the every-week text followed by the Monday and Wednesday short
    // names joined by commas. Unknown pieces are skipped, and if no piece is known, defaultString
    // is returned.
    boolean found = false;
    StringBuilder builder = new StringBuilder(context.getString(R.string.agenda_repeat_every_week));
    String[] repeatDaysItems = repeatDays.split(",");
    for (String day : repeatDaysItems) {
      String dayText = getSimpleDescription(context, day);
      if (dayText != null) {
        builder.append(dayText).append(",");
        found = true;
      }
    }

    return found ? builder.substring(0, builder.length() - 1) : defaultString;
  }

  /**
   * Maps one exact code to entries 0 to 6 of alarm_week_days, so the array needs at least seven
   * entries. Any other input returns null, which the caller skips.
   */
  private static String getSimpleDescription(Context context, String repeatDays) {
    String[] items = context.getResources().getStringArray(R.array.alarm_week_days);

    if (REPEAT_SUNDAY.equals(repeatDays)) {
      return items[0];
    }
    if (REPEAT_MONDAY.equals(repeatDays)) {
      return items[1];
    }
    if (REPEAT_TUESDAY.equals(repeatDays)) {
      return items[2];
    }
    if (REPEAT_WEDNESDAY.equals(repeatDays)) {
      return items[3];
    }
    if (REPEAT_THURSDAY.equals(repeatDays)) {
      return items[4];
    }
    if (REPEAT_FRIDAY.equals(repeatDays)) {
      return items[5];
    }
    if (REPEAT_SATURDAY.equals(repeatDays)) {
      return items[6];
    }
    return null;
  }

  /**
   * Trims the pieces and requires Monday through Friday present and both weekend codes absent.
   * Duplicates and unknown codes do not matter, so "2,3,4,5,6,9" returns true.
   */
  private static boolean isRepeatWeekday(String repeatDays) {
    if (TextUtils.isEmpty(repeatDays)) {
      return false;
    }

    List<String> days = new ArrayList<>();
    String[] eachDays = repeatDays.split(",");
    for (String day : eachDays) {
      days.add(day.trim());
    }

    if (days.contains(RepeatUtil.REPEAT_MONDAY)
        && days.contains(RepeatUtil.REPEAT_TUESDAY)
        && days.contains(RepeatUtil.REPEAT_WEDNESDAY)
        && days.contains(RepeatUtil.REPEAT_THURSDAY)
        && days.contains(RepeatUtil.REPEAT_FRIDAY)
        && !days.contains(RepeatUtil.REPEAT_SATURDAY)
        && !days.contains(RepeatUtil.REPEAT_SUNDAY)) {
      return true;
    }
    return false;
  }

  /**
   * True when all seven codes appear, in any order; for example "7,1,2,3,4,5,6" passes.
   */
  private static boolean isRepeatEveryDay(String repeatDays) {
    if (TextUtils.isEmpty(repeatDays)) {
      return false;
    }

    List<String> days = new ArrayList<>();
    String[] eachDays = repeatDays.split(",");
    for (String day : eachDays) {
      days.add(day.trim());
    }

    if (days.contains(RepeatUtil.REPEAT_MONDAY)
        && days.contains(RepeatUtil.REPEAT_TUESDAY)
        && days.contains(RepeatUtil.REPEAT_WEDNESDAY)
        && days.contains(RepeatUtil.REPEAT_THURSDAY)
        && days.contains(RepeatUtil.REPEAT_FRIDAY)
        && days.contains(RepeatUtil.REPEAT_SATURDAY)
        && days.contains(RepeatUtil.REPEAT_SUNDAY)) {
      return true;
    }
    return false;
  }
}
