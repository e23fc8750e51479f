/*
 * Parses a "where_one" payload holding one location: an address and an image URL. Both must be
 * non-empty, and a null params object is rejected first with a generic message.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class LocationData extends OnlineAnswer.ClientData<Void, LocationData.Param> {

    public LocationData(JsonObject element) {
        super("where_one", element);
    }

    @Override
    protected Type getParamsType() {
        return Param.class;
    }

    /**
     * The checks stop at the first failure, so a payload missing both fields reports only the
     * address.
     */
    @Override
    protected void validateParams(Param params) {
        if (params == null) {
            throw new AssistantException("failed to query");
        }
        if (Strings.isNullOrEmpty(params.getAddress())) {
            throw new AssistantException("Address can't be null");
        }
        if (Strings.isNullOrEmpty(params.getImageUrl())) {
            throw new AssistantException("Image Url can't be null");
        }
    }

    /**
     * Its own imageUrl key is separate from the inherited locationMarkersImage field, which is not
     * checked.
     */
    public static class Param extends ClientDataParams<Void> {

        @SerializedName("imageUrl")
        private String mImageUrl;

        @SerializedName("address")
        private String mAddress;

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getAddress() {
            return mAddress;
        }
    }
}
