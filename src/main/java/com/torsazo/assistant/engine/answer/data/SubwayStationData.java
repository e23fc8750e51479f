/*
 * Maps a subway_two list answer in which each station entry has a name, line prompt, distance and
 * address. All four are required: validateEntry throws an AssistantException naming the first
 * field that is null or empty.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class SubwayStationData extends ListClientData<SubwayStationData.Entry> {
    SubwayStationData(JsonObject json) {
        super("subway_two", json);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() {}.getType();
    }

    @Override
    protected void validateEntry(Entry entry) {
        // The order is name, linePrompt, distance, address. An entry with only an address reports
        // "no [name]".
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

        /**
         * The distance stays a string and is only checked for emptiness, never parsed.
         */
        @SerializedName("distance")
        private String mDistance;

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
