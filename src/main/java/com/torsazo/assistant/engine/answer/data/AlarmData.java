/*
 * Parses alarm answers tagged "alarm_one" into entries with a tag, an alarm time and an optional
 * repeat-days string. validateEntry checks the characters of that string, and parseRepeatWeekDays
 * turns such a string into an int array.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class AlarmData extends ListClientData<AlarmData.Entry> {

  AlarmData(JsonObject json) {
    super("alarm_one", json);
  }

  @Override
  protected Type getParamsType() {
    return new TypeToken<ClientDataParams<AlarmData.Entry>>() {}.getType();
  }

  @Override
  protected void validateEntry(Entry entry) {
    // An empty or missing repeatDays is accepted. Otherwise only commas and the digits 1 to 7
    // pass, so "1,3,5" is kept and "0,8" throws.
    if (!Strings.isNullOrEmpty(entry.mRepeatDays)
        && !entry.mRepeatDays.matches("[,1234567]+")) {
      throw new AssistantException("unknown repeat days [" + entry.mRepeatDays + "]");
    }
  }

  public static class Entry {
    @SerializedName("tag")
    private String mTag;

    @SerializedName("alarmTime")
    private long mAlarmTime;

    @SerializedName("repeatDays")
    private String mRepeatDays;

    public String getName() {
      return mTag;
    }

    public long getAlarmTime() {
      return mAlarmTime;
    }

    public String getRepeatWeekDays() {
      return mRepeatDays;
    }

    /**
     * Splits on commas and parses each piece, so "1,3,5" gives {1, 3, 5}, and split drops the
     * trailing empty piece of "1,3,". An inner empty piece, as in "1,,3", makes parseInt throw,
     * which is logged and yields null; null or empty input also yields null.
     */
    public static int[] parseRepeatWeekDays(String repeatDays) {
      if (Strings.isNullOrEmpty(repeatDays)) {
        return null;
      }
      try {
        String[] daysText = repeatDays.split(",");
        int[] days = new int[daysText.length];
        for (int i = 0; i < daysText.length; i++) {
          days[i] = Integer.parseInt(daysText[i]);
        }
        return days;
      } catch (Exception e) {
        LogUtil.e("AlarmData", "failed to parse repeat days [%s]", repeatDays);
      }
      return null;
    }
  }
}
