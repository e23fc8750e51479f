/*
 * Parses bus line answers tagged "bus_one" using the CityTransportData entry unchanged, so every
 * entry rule comes from CityTransportData.validateEntry.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class BusData extends CityTransportData<CityTransportData.Entry> {

  BusData(JsonObject json) {
    super("bus_one", json);
  }

  @Override
  protected Type getParamsType() {
    return new TypeToken<ClientDataParams<Entry>>() {}.getType();
  }
}
