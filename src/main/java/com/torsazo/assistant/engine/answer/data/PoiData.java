/*
 * Maps a poi_one list answer in which each entry describes a place: title, address, phone, tag,
 * distance, image, score, price and two URLs. Only the title and address are required. The score
 * is stored as a string and parsed on each getScore call. RestaurantData extends this Entry class,
 * so any field added here also appears in restaurant entries.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class PoiData extends ListClientData<PoiData.Entry> {
    PoiData(JsonObject json) {
        super("poi_one", json);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() {}.getType();
    }

    @Override
    protected void validateEntry(Entry entry) {
        // The first failing check decides the message. An entry lacking both fields reports "no
        // [title]".
        if (Strings.isNullOrEmpty(entry.getTitle())) {
            throw new AssistantException("no [title]");
        }

        if (Strings.isNullOrEmpty(entry.getAddress())) {
            throw new AssistantException("no [address]");
        }
    }

    public static class Entry {
        @SerializedName("title")
        private String mTitle;

        @SerializedName("address")
        private String mAddress;

        /**
         * The phone, tag, distance and price are kept as raw strings without any check, so each
         * may be null.
         */
        @SerializedName("phone")
        private String mPhoneNumber;

        @SerializedName("tag")
        private String mTag;

        @SerializedName("distance")
        private String mDistance;

        @SerializedName("imgUrl")
        private String mImageUrl;

        /**
         * The score is kept as text so that a malformed value does not break parsing of the whole
         * entry. getScore converts it on demand.
         */
        @SerializedName("score")
        private String mScore;

        @SerializedName("price")
        private String mPrice;

        /**
         * detailUrl and linkUrl are separate keys, exposed through getDetailUrl and getWebPageUrl.
         */
        @SerializedName("detailUrl")
        private String detailUrl;

        @SerializedName("linkUrl")
        private String mWebPageUrl;

        public String getTitle() {
            return mTitle;
        }

        public String getPhoneNumber() {
            return mPhoneNumber;
        }

        public String getTag() {
            return mTag;
        }

        public String getAddress() {
            return mAddress;
        }

        public String getDistance() {
            return mDistance;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public float getScore() {
            // A missing or malformed score counts as 0.
            if (mScore == null) {
                return 0;
            }
            try {
                // For example, "4.5" gives 4.5f and " 3 " gives 3.0f, because parseFloat trims
                // surrounding whitespace.
                return Float.parseFloat(mScore);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public String getPriceInfo() {
            return mPrice;
        }

        public String getWebPageUrl() {
            return mWebPageUrl;
        }

        public String getDetailUrl() {
            return detailUrl;
        }
    }
}
