/*
 * Parses a calendar answer tagged "calendar_one" that describes one day. It has month, day, week
 * and lunar text at the top level, plus a nested detail object with solar date numbers, era,
 * zodiac, fit, work status, constellation, solar terms and festivals. There are no list entries.
 * validateParams requires the four top-level strings and, inside detail, chineseEra and fit; the
 * other fields may be absent.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;
import java.util.List;

public class CalendarData extends OnlineAnswer.ClientData<Void, CalendarData.Params> {

  CalendarData(JsonObject json) {
    super("calendar_one", json);
  }

  @Override
  protected Type getParamsType() {
    return Params.class;
  }

  @Override
  protected void validateParams(Params params) {
    // The four top-level strings are checked in order, so the first missing one names the error.
    if (Strings.isNullOrEmpty(params.getMonth())) {
      throw new AssistantException("no [month]");
    }
    if (Strings.isNullOrEmpty(params.getDay())) {
      throw new AssistantException("no [day]");
    }
    if (Strings.isNullOrEmpty(params.getWeek())) {
      throw new AssistantException("no [week]");
    }
    if (Strings.isNullOrEmpty(params.getLunar())) {
      throw new AssistantException("no [lunar]");
    }
    // detail must be present before its fields are read; otherwise the two calls below would throw
    // a NullPointerException instead of an AssistantException.
    if (params.getDetail() == null) {
      throw new AssistantException("no [detail]");
    }
    if (Strings.isNullOrEmpty(params.getDetail().getChineseEra())) {
      throw new AssistantException("no [Chinese Era]");
    }
    // Only the fit inside detail is required. The top-level fit and unfit keys are read into mFit
    // and mUnfit but not checked.
    if (Strings.isNullOrEmpty(params.getDetail().getFit())) {
      throw new AssistantException("no [fit]");
    }
  }

  public static class Params extends ClientDataParams<Void> {

    @SerializedName("month")
    private String mMonth;

    @SerializedName("day")
    private String mDay;

    @SerializedName("week")
    private String mWeek;

    @SerializedName("lunar")
    private String mLunar;

    @SerializedName("fit")
    private String mFit;

    @SerializedName("unfit")
    private String mUnfit;

    @SerializedName("detail")
    private DetailBean mDetail;

    public String getFit() {
      return mFit;
    }

    public String getWeek() {
      return mWeek;
    }
    public String getMonth() {
      return mMonth;
    }

    public DetailBean getDetail() {
      return mDetail;
    }

    public String getUnfit() {
      return mUnfit;
    }

    public String getDay() {
      return mDay;
    }

    public String getLunar() {
      return mLunar;
    }

    public static class DetailBean {
      /**
       * Gson leaves primitive fields at their defaults when their key is absent. A missing isRed
       * therefore reads as false, and a missing solar number or dayOfWeek reads as 0.
       */
      @SerializedName("isRed")
      private boolean mIsRed;

      @SerializedName("solarYear")
      private int mSolarYear;

      @SerializedName("solarMonth")
      private int mSolarMonth;

      @SerializedName("solarDay")
      private int mSolarDay;

      @SerializedName("dayOfWeek")
      private int mDayOfWeek;

      @SerializedName("chineseEra")
      private String mChineseEra;

      @SerializedName("chineseZodiac")
      private String mChineseZodiac;

      @SerializedName("fit")
      private String mFit;

      @SerializedName("workStatus")
      private String mWorkStatus;

      @SerializedName("constellation")
      private String mConstellation;

      @SerializedName("solarTerms")
      private String mSolarTerms;

      /**
       * Stays null when the JSON has no festivals key, so test it before iterating.
       */
      @SerializedName("festivals")
      private List<String> mFestivals;

      public int getSolarMonth() {
        return mSolarMonth;
      }

      public String getChineseZodiac() {
        return mChineseZodiac;
      }

      public int getSolarYear() {
        return mSolarYear;
      }

      public int getSolarDay() {
        return mSolarDay;
      }

      public String getFit() {
        return mFit;
      }

      public int getDayOfWeek() {
        return mDayOfWeek;
      }

      public String getConstellation() {
        return mConstellation;
      }

      public String getSolarTerms() {
        return mSolarTerms;
      }

      public String getChineseEra() {
        return mChineseEra;
      }

      public List<String> getFestivals() {
        return mFestivals;
      }

      public boolean isRed() {
        return mIsRed;
      }

      public String getWorkStatus() {
        return mWorkStatus;
      }
    }
  }
}
