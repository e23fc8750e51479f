/*
 * Parses flight answers tagged "flight_one" into TransportData entries. Entry maps the JSON keys
 * onto the overridden TransportData.Entry getters, for example departureCity to getFromCity and
 * flightName to getName. It also adds price, discount and link fields of its own. validateEntry
 * adds no rule beyond what TransportData applies.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AirplaneData extends TransportData<AirplaneData.Entry> {

  AirplaneData(JsonObject json) {
    super("flight_one", json);
  }

  @Override
  protected Type getParamsType() {
    // TypeToken keeps the Entry argument of ClientDataParams at runtime, so Gson can deserialize
    // each element as AirplaneData.Entry.
    return new TypeToken<ClientDataParams<AirplaneData.Entry>>() {}.getType();
  }

  @Override
  protected void validateEntry(Entry entry) {
    super.validateEntry(entry);
  }

  public static class Entry extends TransportData.Entry {
    @SerializedName("flightName")
    private String mFlightName;

    /**
     * The JSON keys differ from the field names: departureCity, destinationCity, from, to,
     * startTime and endTime fill the From/To fields returned by the overridden getters.
     */
    @SerializedName("departureCity")
    private String mFromCity;

    @SerializedName("destinationCity")
    private String mToCity;

    @SerializedName("from")
    private String mFromStation;

    @SerializedName("to")
    private String mToStation;

    @SerializedName("duration")
    private String mDuration;

    @SerializedName("startTime")
    private String mFromTime;

    @SerializedName("endTime")
    private String mToTime;

    @SerializedName("departureDate")
    private String mFromDate;

    @SerializedName("price")
    private String mPriceInfo;

    @SerializedName("discount")
    private String mDiscountInfo;

    @SerializedName("linkUrl")
    private String mWebPageUrl;

    @Override
    public String getName() {
      return mFlightName;
    }

    @Override
    public String getFromCity() {
      return mFromCity;
    }

    @Override
    public String getToCity() {
      return mToCity;
    }

    @Override
    public String getFromStation() {
      return mFromStation;
    }

    @Override
    public String getToStation() {
      return mToStation;
    }

    @Override
    public String getFromDate() {
      return mFromDate;
    }

    @Override
    public String getFromTime() {
      return mFromTime;
    }

    @Override
    public String getToTime() {
      return mToTime;
    }

    @Override
    public String getDuration() {
      return mDuration;
    }

    public String getPriceInfo() {
      return mPriceInfo;
    }

    public String getDiscountInfo() {
      return mDiscountInfo;
    }

    public String getWebPageUrl() {
      return mWebPageUrl;
    }

    /**
     * No JSON key feeds a transfer value in this entry, so this always returns null.
     */
    public String getTransferInfo() {
      return null;
    }
  }
}
