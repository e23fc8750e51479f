/*
 * Provides shared validation for transport answers whose list entries each describe one trip
 * between two stations. The class stays abstract over its entry type. Each concrete subclass
 * passes its own API name and supplies an Entry subclass whose nine getters yield the trip values,
 * and the checks here apply to all of them.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;

public abstract class TransportData<ET extends TransportData.Entry> extends ListClientData<ET> {

  TransportData(String apiName, JsonObject clientDataJson) {
    super(apiName, clientDataJson);
  }

  @Override
  protected void validateParams(ClientDataParams<ET> params) {
    if (params == null) {
      throw new AssistantException("failed to parse [params]");
    }
    super.validateParams(params);
  }

  @Override
  protected void validateEntry(ET entry) {
    if (Strings.isNullOrEmpty(entry.getName())) {
      throw new AssistantException("no [name]");
    }
    if (Strings.isNullOrEmpty(entry.getFromCity())) {
      throw new AssistantException("no [fromCity]");
    }
    if (Strings.isNullOrEmpty(entry.getToCity())) {
      throw new AssistantException("no [toCity]");
    }
    if (Strings.isNullOrEmpty(entry.getFromStation())) {
      throw new AssistantException("no [fromStation]");
    }
    if (Strings.isNullOrEmpty(entry.getToStation())) {
      throw new AssistantException("no [toStation]");
    }
    if (Strings.isNullOrEmpty(entry.getFromDate())) {
      throw new AssistantException("no [fromDate]");
    }
    if (Strings.isNullOrEmpty(entry.getFromTime())) {
      throw new AssistantException("no [fromTime]");
    }
    if (Strings.isNullOrEmpty(entry.getToTime())) {
      throw new AssistantException("no [toTime]");
    }
    if (Strings.isNullOrEmpty(entry.getDuration())) {
      throw new AssistantException("no [duration]");
    }
  }

  @SuppressWarnings("unused")
  public abstract static class Entry {

    public abstract String getName();

    public abstract String getFromCity();

    public abstract String getToCity();

    public abstract String getFromStation();

    public abstract String getToStation();

    public abstract String getFromDate();

    public abstract String getFromTime();

    public abstract String getToTime();

    public abstract String getDuration();
  }
}
