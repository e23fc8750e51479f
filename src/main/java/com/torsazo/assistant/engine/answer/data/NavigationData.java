/*
 * Models a navigation_one answer. The params hold the start address, end address, route distance
 * and duration, plus endpoint entries that each have a name, distance, address and link.
 * mappingParamsJson moves the endPoints array under the details key. validateParams requires the
 * four route strings and at least one entry, and validateEntry requires each entry's name and
 * link.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class NavigationData extends OnlineAnswer.ClientData<NavigationData.Entry, NavigationData.Params> {
    NavigationData(JsonObject json) {
        super("navigation_one", json);
    }

    @Override
    protected Type getParamsType() {
        // Params fixes its type argument in its superclass declaration, so the class literal alone
        // carries the entry type.
        return Params.class;
    }

    @Override
    protected void mappingParamsJson(JsonObject json) {
        // JsonObject.remove returns null when the key is absent, which leaves the object
        // unchanged. If a details member already exists, add replaces it.
        JsonElement detailsElement = json.remove("endPoints");
        if (detailsElement != null) {
            json.add("details", detailsElement);
        }
    }

    @Override
    protected void validateParams(Params params) {
        // The checks run in order and stop at the first failure. With both fromAddr and toAddr
        // empty, the message is "no [fromAddr]".
        if (Strings.isNullOrEmpty(params.getFromAddr())) {
            throw new AssistantException("no [fromAddr]");
        }

        if (Strings.isNullOrEmpty(params.getToAddr())) {
            throw new AssistantException("no [toAddr]");
        }

        if (Strings.isNullOrEmpty(params.getDistance())) {
            throw new AssistantException("no [distance]");
        }

        if (Strings.isNullOrEmpty(params.getDuration())) {
            throw new AssistantException("no [duration]");
        }

        // A null array and a zero-length array both fail. The message names endPoints, the key as
        // the array arrived before it was moved.
        if (params.getEntries() == null || params.getEntries().length == 0) {
            throw new AssistantException("no [endPoints]");
        }
    }

    @Override
    protected void validateEntry(Entry entry) {
        if (Strings.isNullOrEmpty(entry.getTitle())) {
            throw new AssistantException("no [title]");
        }

        // The message says webPageUrl, but the value comes from the linkUrl key.
        if (Strings.isNullOrEmpty(entry.getWebPageUrl())) {
            throw new AssistantException("no [webPageUrl]");
        }
    }

    public static class Entry {
        /**
         * The entry title is read from the name key. The entry's distance and address are never
         * checked and may be null.
         */
        @SerializedName("name")
        private String mTitle;

        @SerializedName("distance")
        private String mDistance;

        @SerializedName("address")
        private String mToAddress;

        @SerializedName("linkUrl")
        private String mWebPageUrl;

        public String getTitle() {
            return mTitle;
        }

        public String getDistance() {
            return mDistance;
        }

        public String getToAddress() {
            return mToAddress;
        }

        public String getWebPageUrl() {
            return mWebPageUrl;
        }
    }

    public static class Params extends ClientDataParams<NavigationData.Entry> {
        @SerializedName("fromAddr")
        private String mFromAddr;

        @SerializedName("toAddr")
        private String mToAddr;

        /**
         * The route-wide distance is separate from each Entry's distance. Both are kept as
         * unparsed strings.
         */
        @SerializedName("distance")
        private String mDistance;

        @SerializedName("duration")
        private String mDuration;

        public String getFromAddr() {
            return mFromAddr;
        }

        public String getToAddr() {
            return mToAddr;
        }

        public String getDistance() {
            return mDistance;
        }

        public String getDuration() {
            return mDuration;
        }
    }
}
