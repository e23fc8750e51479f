/*
 * Base for payloads whose params are a ClientDataParams with a details array. It fixes the params
 * type and rejects a null params object before calling validateAllEntries.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

abstract class ListClientData<Entry> extends OnlineAnswer.ClientData<Entry, ClientDataParams<Entry>> {

    ListClientData(String type, JsonObject element) {
        super(type, element);
    }

    @Override
    protected void validateParams(ClientDataParams<Entry> params) {
        if (params == null) {
            throw new AssistantException("failed to parse [params]");
        }
        validateAllEntries(params);
    }
}
