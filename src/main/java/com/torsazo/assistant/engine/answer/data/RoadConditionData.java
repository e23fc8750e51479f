/*
 * Describes a roadcondition_two answer that has no entry type (Void) and a params object of four
 * strings. validateParams rejects null params, then any empty location, description, city or
 * roadStatus.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class RoadConditionData extends OnlineAnswer.ClientData<Void, RoadConditionData.Params> {
    public RoadConditionData(JsonObject json) {
        super("roadcondition_two", json);
    }

    @Override
    protected Type getParamsType() {
        return Params.class;
    }

    @Override
    protected void validateParams(Params params) {
        // The null check comes first, so the field reads below never dereference a null params.
        if (params == null) {
            throw new AssistantException("failed to query");
        }

        // The fields are checked in the order location, description, city, roadStatus, and the
        // first failure is reported. Although the messages say "can't be null", empty strings fail
        // too.
        if (Strings.isNullOrEmpty(params.location)) {
            throw new AssistantException("location can't be null");
        }

        if (Strings.isNullOrEmpty(params.description)) {
            throw new AssistantException("description can't be null");
        }

        if (Strings.isNullOrEmpty(params.city)) {
            throw new AssistantException("city can't be null");
        }

        if (Strings.isNullOrEmpty(params.roadStatus)) {
            throw new AssistantException("roadStatus can't be null");
        }
    }

    public static class Params extends ClientDataParams<Void> {
        /**
         * The fields are public and read directly, because there are no getters.
         */
        @SerializedName("location")
        public String location;

        @SerializedName("description")
        public String description;

        @SerializedName("roadStatus")
        public String roadStatus;

        @SerializedName("city")
        public String city;

    }
}
