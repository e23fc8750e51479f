/*
 * Abstract base for city transit line answers, generic in the entry type so subclasses can extend
 * Entry. validateEntry requires the line name, the start and end stations, and the first and last
 * run times; the station list and url are optional. Each StationCard holds a station name,
 * transfer text and a colors array.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;

public abstract class CityTransportData<ET extends CityTransportData.Entry>
    extends ListClientData<ET> {

  CityTransportData(String type, JsonObject json) {
    super(type, json);
  }

  @Override
  protected void validateEntry(ET entry) {
    // Checks run in field order, so the first missing field names the error. For example, an entry
    // missing both lineName and endTime reports "no [lineName]".
    if (Strings.isNullOrEmpty(entry.getLineName())) {
      throw new AssistantException("no [lineName]");
    }
    if (Strings.isNullOrEmpty(entry.getStartStation())) {
      throw new AssistantException("no [startStation]");
    }
    if (Strings.isNullOrEmpty(entry.getEndStation())) {
      throw new AssistantException("no [endStation]");
    }
    if (Strings.isNullOrEmpty(entry.getStartTime())) {
      throw new AssistantException("no [startTime]");
    }
    if (Strings.isNullOrEmpty(entry.getEndTime())) {
      throw new AssistantException("no [endTime]");
    }
  }

  public static class Entry {
    @SerializedName("name")
    private String mLineName;

    @SerializedName("startStation")
    private String mStartStation;

    @SerializedName("endStation")
    private String mEndStation;

    /**
     * The run times come from the keys earliest and latest and fill the start and end times.
     */
    @SerializedName("earliest")
    private String mStartTime;

    @SerializedName("latest")
    private String mEndTime;

    /**
     * Stays null when stations is absent, since validateEntry does not require it.
     */
    @SerializedName("stations")
    private StationCard[] mStations;

    @SerializedName("url")
    private String mUrl;

    public String getLineName() {
      return mLineName;
    }

    public String getStartStation() {
      return mStartStation;
    }

    public String getEndStation() {
      return mEndStation;
    }

    public String getStartTime() {
      return mStartTime;
    }

    public String getEndTime() {
      return mEndTime;
    }

    public StationCard[] getStations() {
      return mStations;
    }

    public String getUrl() {
      return mUrl;
    }
  }

  /**
   * Public fields filled straight from name, transfer and colors; nothing validates them.
   */
  public static class StationCard {
    @SerializedName("name")
    public String stationName;

    @SerializedName("transfer")
    public String stationTransfer;

    @SerializedName("colors")
    public String[] colors;
  }
}
