/*
 * Parses a "constellation_one" payload as a list of per-sign entries, each carrying a date range,
 * a comment and fortune ratings with text. It reuses ListClientData for the params-null check and
 * the pass over all entries. It supplies only the Gson type for its details array and an entry
 * check that defers entirely to the superclass.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ConstellationData extends ListClientData<ConstellationData.Constellation> {

    ConstellationData(JsonObject element) {
        super("constellation_one", element);
    }

    @Override
    protected Type getParamsType() {
        // The anonymous TypeToken subclass records ClientDataParams<Constellation> in full. A
        // plain class literal would lose the type argument to erasure, and Gson would then not
        // know to build Constellation objects for the details array.
        return new TypeToken<ClientDataParams<Constellation>>() { }.getType();
    }

    /**
     * Adds no checks of its own, so an entry with no name or dates passes whatever the superclass
     * accepts.
     */
    @Override
    protected void validateEntry(Constellation elem) {
        super.validateEntry(elem);
    }

    /**
     * Each field is filled by Gson from the JSON key in its SerializedName, and no getter
     * transforms its value.
     */
    public static class Constellation {
        @SerializedName("name")
        private String mName;

        @SerializedName("startDate")
        private String mStartDate;

        @SerializedName("endDate")
        private String mEndDate;

        @SerializedName("comment")
        private String mComment;

        /**
         * The star fields are plain ints, so a missing key leaves them at 0 rather than null. A
         * reader cannot tell a zero rating from an absent one, and no range is enforced here.
         */
        @SerializedName("overallFortuneStar")
        private int mOverallFortuneStar;

        @SerializedName("overallFortuneContent")
        private String mOverallFortuneContent;


        /**
         * The index fields (health and business) are kept as strings, not numbers, so whatever
         * text the payload holds is passed through as is.
         */
        @SerializedName("healthIndex")
        private String mHealthIndex;

        @SerializedName("healthFortuneContent")
        private String mHealthFortuneContent;

        @SerializedName("loveFortuneStar")
        private int mLoveFortuneStar;

        @SerializedName("loveFortuneContent")
        private String mLoveFortuneContent;

        @SerializedName("wealthFortuneStar")
        private int mWealthFortuneStar;

        @SerializedName("wealthFortuneContent")
        private String mWealthFortuneContent;

        @SerializedName("workFortuneStar")
        private int mWorkFortuneStar;

        @SerializedName("workFortuneContent")
        private String mworkFortuneContent;

        @SerializedName("luckyNumber")
        private String mLuckyNumber;

        @SerializedName("luckyColor")
        private String mLuckyColor;

        @SerializedName("matchConstellation")
        private String mMatchConstellation;

        @SerializedName("businessIndex")
        private String mBusinessIndex;

        public String getName() {
            return mName;
        }

        public String getStartDate() {
            return mStartDate;
        }

        public String getEndDate() {
            return mEndDate;
        }

        public String getComment() {
            return mComment;
        }

        public String getBusinessIndex() {
            return mBusinessIndex;
        }

        public String getHealthFortuneContent() {
            return mHealthFortuneContent;
        }

        public String getHealthIndex() {
            return mHealthIndex;
        }

        public String getLoveFortuneContent() {
            return mLoveFortuneContent;
        }

        public int getLoveFortuneStar() {
            return mLoveFortuneStar;
        }

        public String getLuckyColor() {
            return mLuckyColor;
        }

        public String getLuckyNumber() {
            return mLuckyNumber;
        }

        public String getMatchConstellation() {
            return mMatchConstellation;
        }

        public String getOverallFortuneContent() {
            return mOverallFortuneContent;
        }

        public int getOverallFortuneStar() {
            return mOverallFortuneStar;
        }

        public String getWealthFortuneContent() {
            return mWealthFortuneContent;
        }

        public int getWealthFortuneStar() {
            return mWealthFortuneStar;
        }

        public String getWorkFortuneContent() {
            return mworkFortuneContent;
        }

        public int getWorkFortuneStar() {
            return mWorkFortuneStar;
        }
    }
}
