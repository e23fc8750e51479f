/*
 * Maps subway_one onto CityTransportData using its base Entry directly. No validateEntry override
 * exists here, so the entry checks are CityTransportData's.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class SubwayData extends CityTransportData<CityTransportData.Entry> {
    SubwayData(JsonObject json) {
        super("subway_one", json);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<CityTransportData.Entry>>() {}.getType();
    }
}
