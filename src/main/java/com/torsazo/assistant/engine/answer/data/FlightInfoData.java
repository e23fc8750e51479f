/*
 * Parses a "flightinfo_one" payload as a list of flight status entries and fits them into the
 * TransportData shape. Each Entry maps the flight JSON keys onto the TransportData getters.
 * validateEntry demands every mapped text field except the date before the entry is accepted.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class FlightInfoData extends TransportData<FlightInfoData.Entry> {

    FlightInfoData(JsonObject element) {
        super("flightinfo_one", element);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() { }.getType();
    }

    /**
     * Checks stop at the first empty field, in the order shown. The time messages say
     * expectDepTime and expectArrTime, while the JSON keys actually read are depExpected and
     * arrExpected. The date is not checked, so getFromDate may return null for an accepted entry.
     */
    @Override
    protected void validateEntry(Entry elem) {
        if (Strings.isNullOrEmpty(elem.getName())) {
            throw new AssistantException("no [name]");
        }
        if (Strings.isNullOrEmpty(elem.getFromCity())) {
            throw new AssistantException("no [fromCity]");
        }
        if (Strings.isNullOrEmpty(elem.getToCity())) {
            throw new AssistantException("no [toCity]");
        }
        if (Strings.isNullOrEmpty(elem.getFromStation())) {
            throw new AssistantException("no [fromStation]");
        }
        if (Strings.isNullOrEmpty(elem.getToStation())) {
            throw new AssistantException("no [toStation]");
        }
        if (Strings.isNullOrEmpty(elem.getFromTime())) {
            throw new AssistantException("no [expectDepTime]");
        }
        if (Strings.isNullOrEmpty(elem.getToTime())) {
            throw new AssistantException("no [expectArrTime]");
        }
        if (Strings.isNullOrEmpty(elem.getAirline())) {
            throw new AssistantException("no [airline]");
        }
        if (Strings.isNullOrEmpty(elem.getStatus())) {
            throw new AssistantException("no [status]");
        }
    }

    /**
     * Flight keys are renamed to the generic transport vocabulary: departureCity and
     * destinationCity become the from and to cities, "from" and "to" become stations, and the
     * expected departure and arrival times become the from and to times.
     */
    public static class Entry extends TransportData.Entry {
        @SerializedName("name")
        private String mFlightName;

        @SerializedName("departureCity")
        private String mFromCity;

        @SerializedName("destinationCity")
        private String mToCity;

        @SerializedName("from")
        private String mFromStation;

        @SerializedName("to")
        private String mToStation;

        @SerializedName("date")
        private String mDate;

        @SerializedName("depExpected")
        private String mExpectedDepTime;

        @SerializedName("arrExpected")
        private String mExpectedArrTime;

        @SerializedName("airline")
        private String mAirline;

        @SerializedName("status")
        private String mStatus;

        @Override
        public String getName() {
            return mFlightName;
        }

        @Override
        public String getFromCity() {
            return mFromCity;
        }

        @Override
        public String getToCity() {
            return mToCity;
        }

        @Override
        public String getFromStation() {
            return mFromStation;
        }

        @Override
        public String getToStation() {
            return mToStation;
        }

        /**
         * The single "date" key serves as the departure date.
         */
        @Override
        public String getFromDate() {
            return mDate;
        }

        @Override
        public String getFromTime() {
            return mExpectedDepTime;
        }

        @Override
        public String getToTime() {
            return mExpectedArrTime;
        }

        public String getAirline() {
            return mAirline;
        }

        public String getStatus() {
            return mStatus;
        }

        /**
         * No duration key is mapped, so this always returns null for flights.
         */
        @Override
        public String getDuration() {
            return null;
        }
    }
}
