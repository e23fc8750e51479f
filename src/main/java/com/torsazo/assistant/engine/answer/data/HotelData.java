/*
 * Parses a "hotel_one" payload as a list of hotels, each a PoiData entry extended with an id, a
 * district, a trading area and star text. Its entry check requires a title, an address, a page URL
 * and a phone number, and it bounds the score.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class HotelData extends ListClientData<HotelData.Entry> {

    HotelData(JsonObject element) {
        super("hotel_one", element);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() { }.getType();
    }

    /**
     * Runs the POI entry checks (title and address) first, then requires a page URL and a phone
     * number.
     */
    @Override
    protected void validateEntry(Entry elem) {
        if (Strings.isNullOrEmpty(elem.getTitle())) {
            throw new AssistantException("no [title]");
        }
        if (Strings.isNullOrEmpty(elem.getAddress())) {
            throw new AssistantException("no [address]");
        }

        if (Strings.isNullOrEmpty(elem.getWebPageUrl())) {
            throw new AssistantException("no [webPageUrl]");
        }
        if (Strings.isNullOrEmpty(elem.getPhoneNumber())) {
            throw new AssistantException("no [Phone]");
        }
        // The score must lie between 0 and 5 inclusive: 0.0, 4.5 and 5.0 pass, while -0.1 or 5.1
        // throws.
        if (elem.getScore() < 0.0f || elem.getScore() > 5.0f) {
            throw new AssistantException("invalid [score]");
        }
    }

    /**
     * Adds hotel fields on top of the inherited POI fields. None of the four added here is
     * validated, and star is text rather than a number.
     */
    public static class Entry extends PoiData.Entry {
        @SerializedName("id")
        private String mId;

        @SerializedName("district")
        private String mDistrict;

        @SerializedName("tradingArea")
        private String mAreaTag;

        @SerializedName("star")
        private String mStar;

        public String getId() {
            return mId;
        }

        public String getDistrict() {
            return mDistrict;
        }

        public String getAreaTag() {
            return mAreaTag;
        }

        public String getStar() {
            return mStar;
        }
    }
}
