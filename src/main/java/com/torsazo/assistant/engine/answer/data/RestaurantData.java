/*
 * Maps a restaurant_one list answer whose entries extend PoiData.Entry with an id and integer
 * labels. Validation requires the title, link and image, and a score between 0 and 5. Because
 * validateEntry does not call PoiData's checks, an empty address passes here.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class RestaurantData extends ListClientData<RestaurantData.Entry> {
    RestaurantData(JsonObject json) {
        super("restaurant_one", json);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() {}.getType();
    }

    @Override
    protected void validateEntry(Entry entry) {
        if (Strings.isNullOrEmpty(entry.getTitle())) {
            throw new AssistantException("no [title]");
        }

        if (Strings.isNullOrEmpty(entry.getWebPageUrl())) {
            throw new AssistantException("no [webPageUrl]");
        }

        if (Strings.isNullOrEmpty(entry.getImageUrl())) {
            throw new AssistantException("no [imageUrl]");
        }

        // Both bounds are inclusive: 5 passes, while 5.1 and -1 fail. A missing or malformed score
        // reads as 0 and so passes.
        if (entry.getScore() < 0 || entry.getScore() > 5) {
            throw new AssistantException("invalid [score]");
        }
    }

    /**
     * Fields here join the inherited ones. Declaring a serialized name that PoiData.Entry already
     * uses would make Gson throw for declaring multiple JSON fields with the same name.
     */
    public static class Entry extends PoiData.Entry {
        @SerializedName("id")
        private String mID;

        @SerializedName("labels")
        private int[] mLabels;

        public String getID() {
            return mID;
        }

        public int[] getLabels() {
            return mLabels;
        }
    }
}
