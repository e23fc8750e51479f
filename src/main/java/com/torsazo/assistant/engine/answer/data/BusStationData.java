/*
 * Parses bus station answers tagged "traffic_six". Each entry must carry a name, a line prompt, a
 * distance and an address, and all four are kept as strings.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class BusStationData extends ListClientData<BusStationData.Entry> {

  BusStationData(JsonObject json) {
    super("traffic_six", json);
  }

  @Override
  protected Type getParamsType() {
    // TypeToken keeps Entry as the generic argument, so Gson builds typed station entries instead
    // of losing the element type to erasure.
    return new TypeToken<ClientDataParams<BusStationData.Entry>>() {}.getType();
  }

  @Override
  protected void validateEntry(Entry entry) {
    // Checks run in field order, so an entry lacking both name and address reports only "no
    // [name]". The distance is a string, so any non-empty text passes.
    if (Strings.isNullOrEmpty(entry.getName())) {
      throw new AssistantException("no [name]");
    }
    if (Strings.isNullOrEmpty(entry.getLinePrompt())) {
      throw new AssistantException("no [linePrompt]");
    }
    if (Strings.isNullOrEmpty(entry.getDistance())) {
      throw new AssistantException("no [distance]");
    }
    if (Strings.isNullOrEmpty(entry.getAddress())) {
      throw new AssistantException("no [address]");
    }
  }

  public static class Entry {
    @SerializedName("name")
    private String mName;

    @SerializedName("linePrompt")
    private String mLinePrompt;

    @SerializedName("distance")
    private String mDistance; // the distance to station

    @SerializedName("address")
    private String mAddress;

    public String getName() {
      return mName;
    }

    public String getLinePrompt() {
      return mLinePrompt;
    }

    public String getDistance() {
      return mDistance;
    }

    public String getAddress() {
      return mAddress;
    }
  }
}
