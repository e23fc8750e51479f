/*
 * Describes a stock_one answer that has no entries and whose params carry only a name. Null params
 * or an empty name makes validateParams throw an AssistantException.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class StockData extends OnlineAnswer.ClientData<Void, StockData.Params> {
    public StockData(JsonObject json) {
        super("stock_one", json);
    }

    @Override
    protected Type getParamsType() {
        return Params.class;
    }

    @Override
    protected void validateParams(Params params) {
        if (params == null) {
            throw new AssistantException("failed to parse [params]");
        }

        // Params declares only name, so Gson drops any other keys in the params JSON.
        if (Strings.isNullOrEmpty(params.getName())) {
            throw new AssistantException("failed to parse [name]");
        }
    }

    public static class Params extends ClientDataParams<Void> {
        @SerializedName("name")
        private String mName;

        public String getName() {
            return mName;
        }
    }
}
