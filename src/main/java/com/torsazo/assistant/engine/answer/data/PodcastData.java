/*
 * Describes a podcast_one answer as AudioData. mappingParamsJson moves podcast_detail under the
 * details key. Entries read title, artist, image and url and expose them through AudioData.Entry's
 * getters, and validation is left entirely to AudioData.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class PodcastData extends AudioData<PodcastData.Entry> {
    PodcastData(JsonObject json) {
        super("podcast_one", json);
    }

    @Override
    protected void mappingParamsJson(JsonObject json) {
        // remove returns null when podcast_detail is absent, so nothing is moved. An existing
        // details member is replaced by add.
        JsonElement detailsElement = json.remove("podcast_detail");
        if (detailsElement != null) {
            json.add("details", detailsElement);
        }
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<AudioData.Params<Entry>>() {}.getType();
    }

    @Override
    protected void validateEntry(Entry entry) {
        super.validateEntry(entry);
    }

    public static class Entry extends AudioData.Entry {
        /**
         * These serialized names differ from MusicData's: image instead of logo, and url instead
         * of linkUrl.
         */
        @SerializedName("title")
        private String title;

        @SerializedName("artist")
        private String artist;

        @SerializedName("image")
        private String imageUrl;

        @SerializedName("url")
        private String webPageUrl;

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getArtist() {
            return artist;
        }

        @Override
        public String getWebPageUrl() {
            return webPageUrl;
        }

        @Override
        public String getImageUrl() {
            return imageUrl;
        }
    }
}
