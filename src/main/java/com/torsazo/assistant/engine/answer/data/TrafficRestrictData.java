/*
 * Maps a traffic_restrict answer. The params hold an area and a time string plus dated entries
 * with a weekday, tail number and descriptions. mappingParamsJson moves restrictItems under the
 * details key. validateParams rejects null params and then calls the inherited validateAllEntries,
 * while validateEntry requires each entry's date and weekday.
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
public class TrafficRestrictData extends OnlineAnswer.ClientData<TrafficRestrictData.Entry, TrafficRestrictData.Params> {
    TrafficRestrictData(JsonObject json) {
        super("traffic_restrict", json);
    }

    @Override
    protected Type getParamsType() {
        return Params.class;
    }

    @Override
    protected void mappingParamsJson(JsonObject json) {
        // remove returns null when restrictItems is absent, which leaves the object unchanged. Any
        // existing details member is replaced by add.
        JsonElement detailsElement = json.remove("restrictItems");
        if (detailsElement != null) {
            json.add("details", detailsElement);
        }
    }

    @Override
    protected void validateParams(Params params) {
        // The null check comes before validateAllEntries, so that method never receives null. The
        // restrictArea and restrictTime values are not checked and may be null.
        if (params == null) {
            throw new AssistantException("failed to parse [params]");
        }

        validateAllEntries(params);
    }

    @Override
    protected void validateEntry(Entry entry) {
        // The tailNumber, restrictDesc and dateDesc fields are optional and may be null.
        if (Strings.isNullOrEmpty(entry.getDate())) {
            throw new AssistantException("no [date]");
        }

        if (Strings.isNullOrEmpty(entry.getWeekDay())) {
            throw new AssistantException("no [weekDay]");
        }
    }

    public static class Entry {
        @SerializedName("date")
        private String mDate;

        @SerializedName("dateDesc")
        private String mDateDesc;

        /**
         * The JSON key is the lowercase weekday, while the getter is getWeekDay and the error
         * message says weekDay.
         */
        @SerializedName("weekday")
        private String mWeekday;

        @SerializedName("tailNumber")
        private String mTailNumber;

        @SerializedName("restrictDesc")
        private String mRestrictDesc;

        public String getRestrictDesc() {
            return mRestrictDesc;
        }

        public String getDate() {
            return mDate;
        }

        public String getTailNumber() {
            return mTailNumber;
        }

        public String getWeekDay() {
            return mWeekday;
        }

        public String getDateDesc() {
            return mDateDesc;
        }
    }

    public static class Params extends ClientDataParams<TrafficRestrictData.Entry> {
        @SerializedName("restrictArea")
        private String mRestrictArea;

        @SerializedName("restrictTime")
        private String mRestrictTime;

        public String getRestrictArea() {
            return mRestrictArea;
        }

        public String getRestrictTime() {
            return mRestrictTime;
        }
    }
}
