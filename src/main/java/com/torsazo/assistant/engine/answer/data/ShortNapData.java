/*
 * Binds the xiaoshuimian_one key to ListClientData with Object entries and does not override
 * validateEntry, so nothing here checks the shape of the entries.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ShortNapData extends ListClientData<Object> {
    ShortNapData(JsonObject json) {
        super("xiaoshuimian_one", json);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Object>>() {}.getType();
    }

}
