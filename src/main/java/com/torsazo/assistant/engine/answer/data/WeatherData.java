/*
 * Parses and validates a weather answer. The params JSON is first reshaped and then read into
 * Params, which holds one queried day with its location plus a list of DayWeather entries.
 * validateParams checks the queried day before the list. Every day, queried or listed, goes
 * through the same temperature-unit check in validateEntry. DayWeather carries the per-day
 * readings as strings, except the long dateTime.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class WeatherData extends OnlineAnswer.ClientData<WeatherData.DayWeather, WeatherData.Params> {

  WeatherData(JsonObject clientDataJson) {
    super("weather_one", clientDataJson);
  }

  @Override
  protected void mappingParamsJson(JsonObject paramsJson) {
    // Moves the "pageData" entry to the "details" key.
    JsonElement pageData = paramsJson.remove("pageData");
    // JsonObject.remove returns null when the key is absent, and then nothing is added. When
    // "pageData" is present it replaces any existing "details" value, since add overwrites a key.
    if (pageData != null) {
      paramsJson.add("details", pageData);
    }
  }

  @Override
  protected Type getParamsType() {
    return Params.class;
  }

  @Override
  protected void validateParams(WeatherData.Params params) {
    if (params == null) {
      throw new AssistantException("failed to parse [params]");
    }
    // The queried day is checked first, so a missing queryDate or location fails before any listed
    // day is looked at.
    validateQueriedWeather(params.getQueriesDay());
    validateAllEntries(params);
  }

  private void validateQueriedWeather(QueriedDayWeather weather) {
    if (weather == null) {
      throw new AssistantException("failed to query target weather");
    }

    if (Strings.isNullOrEmpty(weather.getLocation())) {
      throw new AssistantException("failed to parse [location]");
    }
    // QueriedDayWeather extends DayWeather, so the same unit check applies to it as to each listed
    // day.
    validateEntry(weather);
  }

  @Override
  protected void validateEntry(DayWeather weather) {
    String unit = weather.getTemperatureUnit();
    // The match is exact and case-sensitive: "C" or "F" passes, while "c", "°C" or a missing unit
    // all throw, the last as "unknown temp unit: null".
    if (!"C".equals(unit) && !"F".equals(unit)) {
      throw new AssistantException("unknown temp unit: " + unit);
    }
  }

  public static class QueriedDayWeather extends DayWeather {

    @SerializedName("location")
    private String mLocation;

    public String getLocation() {
      return mLocation;
    }

  }

  public static class Params extends ClientDataParams<DayWeather> {

    @SerializedName("queryDate")
    private QueriedDayWeather mQueriesDay;

    @SerializedName("weatherType")
    private String weatherType;

    public QueriedDayWeather getQueriesDay() {
      return mQueriesDay;
    }

    public String getWeatherType() {
      return weatherType;
    }
  }

  @SuppressWarnings("unused")
  public static class DayWeather {

    @SerializedName("date")
    private String mDate;

    @SerializedName("hourlyTime")
    private String mHourlyTime;

    @SerializedName("weekDay")
    private String mWeekDay;

    /**
     * This is a primitive long, so a JSON object without dateTime leaves it at 0 rather than null.
     */
    @SerializedName("dateTime")
    private long mDateTime;

    @SerializedName("minTemp")
    private String mMinTemp;

    @SerializedName("maxTemp")
    private String mMaxTemp;

    @SerializedName("unit")
    private String mTempUnit;

    @SerializedName("weatherBg")
    private String mWeatherCondition;

    @SerializedName("weather")
    private String mWeatherDesc;

    @SerializedName("windDir")
    private String mWindDirection;

    @SerializedName("wind")
    private String mWindLevel;

    @SerializedName("currentTemp")
    private String mCurrentTemp;

    @SerializedName("aqiType")
    private String mAqiType;

    public String getHourlyTime() {
      return mHourlyTime;
    }

    public String getCurrentTemperature() {
      return mCurrentTemp;
    }

    public String getAqiType() {
      return mAqiType;
    }

    public String getDate() {
      return mDate;
    }

    public long getDateTime() {
      return mDateTime;
    }

    public String getWeekDay() {
      return mWeekDay;
    }


    public String getTemperatureUnit() {
      return mTempUnit;
    }

    public String getMinTemperature() {
      return mMinTemp;
    }

    public String getMaxTemperature() {
      return mMaxTemp;
    }


    public String getWeatherCondition() {
      return mWeatherCondition;
    }

    public String getWeatherDesc() {
      return mWeatherDesc;
    }

    public String getWindDirection() {
      return mWindDirection;
    }

    public String getWindLevel() {
      return mWindLevel;
    }
  }
}
