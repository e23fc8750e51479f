/*
 * Maps a train_one answer onto TransportData. Each entry fills the TransportData.Entry getters
 * from train keys: name from number, cities, stations, start date and times, and duration. Entries
 * also carry a link, seat classes, and start and end flags. A Seat holds a class name, a price
 * string and a ticket count. Validation adds nothing to TransportData's.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class TrainData extends TransportData<TrainData.Entry> {
    TrainData(JsonObject json) {
        super("train_one", json);
    }

    @Override
    protected Type getParamsType() {
        // The TypeToken uses plain ClientDataParams with TrainData.Entry, so no train-specific
        // params fields are read.
        return new TypeToken<ClientDataParams<TrainData.Entry>>() {}.getType();
    }

    @Override
    protected void validateEntry(Entry entry) {
        super.validateEntry(entry);
    }

    public static class Entry extends TransportData.Entry {
        @SerializedName("number")
        private String mTrainNumber;

        @SerializedName("departureCity")
        private String mFromCity;

        @SerializedName("destinationCity")
        private String mToCity;

        @SerializedName("startStation")
        private String mFromStation;

        @SerializedName("endStation")
        private String mToStation;

        @SerializedName("startDate")
        private String mFromDate;

        @SerializedName("startTime")
        private String mFromTime;

        @SerializedName("endTime")
        private String mToTime;

        @SerializedName("duration")
        private String mDuration;

        @SerializedName("linkUrl")
        private String mWebPageUrl;

        /**
         * mSeats stays null when the seats key is absent.
         */
        @SerializedName("seats")
        private Seat[] mSeats;

        /**
         * Both flags default to false when their keys are absent.
         */
        @SerializedName("isStart")
        private boolean mStart;

        @SerializedName("isEnd")
        private boolean mEnd;

        /**
         * The TransportData name of a train is its number.
         */
        @Override
        public String getName() {
            return mTrainNumber;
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

        @Override
        public String getFromDate() {
            return mFromDate;
        }

        @Override
        public String getFromTime() {
            return mFromTime;
        }

        @Override
        public String getToTime() {
            return mToTime;
        }

        @Override
        public String getDuration() {
            return mDuration;
        }

        public String getWebPageUrl() {
            return mWebPageUrl;
        }

        public Seat[] getSeats() {
            return mSeats;
        }

        public boolean isEnd() {
            return mEnd;
        }

        public boolean isStart() {
            return mStart;
        }
    }

    public static class Seat {
        @SerializedName("name")
        private String mType;

        @SerializedName("price")
        private String mPrice;

        /**
         * The count defaults to 0 when the ticket key is absent.
         */
        @SerializedName("ticket")
        private int mNumber;

        public String getType() {
            return mType;
        }

        public String getPriceInfo() {
            return mPrice;
        }

        public int getTicketsLeftNumber() {
            // Integer.MAX_VALUE is reported as 0, and every other value passes through unchanged.
            // For example, 12 gives 12 and Integer.MAX_VALUE gives 0.
            if (mNumber == Integer.MAX_VALUE) {
                return 0;
            }

            return mNumber;
        }
    }
}
