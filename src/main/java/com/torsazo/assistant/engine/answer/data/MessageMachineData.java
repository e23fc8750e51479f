/*
 * Parses a "message_machine_one" payload as a list whose entries are left as Object, so Gson
 * builds generic maps, lists and primitives for them; no entry check is added.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class MessageMachineData extends ListClientData<Object> {

    MessageMachineData(JsonObject element) {
        super("message_machine_one", element);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Object>>() { }.getType();
    }

}
