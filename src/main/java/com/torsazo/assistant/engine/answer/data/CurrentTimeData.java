/*
 * Parses a "current_time_one" payload giving a city, a timestamp and a timezone. It rejects the
 * payload unless the params object exists and names a non-empty city.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class CurrentTimeData extends OnlineAnswer.ClientData<Void, CurrentTimeData.Params> {

    CurrentTimeData(JsonObject element) {
        super("current_time_one", element);
    }

    @Override
    protected Type getParamsType() {
        return Params.class;
    }

    /**
     * Only city is required. Timezone may be null, and the timestamp is not checked.
     */
    @Override
    protected void validateParams(Params params) {
        if (params == null) {
            throw new AssistantException("failed to parse [params]");
        }
        if (Strings.isNullOrEmpty(params.getCity())) {
            throw new AssistantException("failed to parse [city]");
        }
    }

    public static class Params extends ClientDataParams<Void> {
        @SerializedName("city")
        private String mCity;

        /**
         * This is a primitive long, so an absent key leaves 0 instead of null, and that value
         * passes validation unchanged.
         */
        @SerializedName("timestamp")
        private long mTimestamp;

        @SerializedName("timezone")
        private String mTimezone;

        public String getCity() {
            return mCity;
        }

        public long getTimestamp() {
            return mTimestamp;
        }

        public String getTimezone() {
            return mTimezone;
        }
    }

}
