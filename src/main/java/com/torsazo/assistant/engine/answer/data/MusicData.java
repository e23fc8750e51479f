/*
 * Describes a music_one answer as AudioData. Each entry reads its title, artist, logo and linkUrl
 * from the JSON and returns them through the getters that AudioData.Entry declares. This class
 * adds no entry checks of its own and leaves validation to AudioData.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class MusicData extends AudioData<MusicData.Entry> {
    MusicData(JsonObject json) {
        super("music_one", json);
    }

    @Override
    protected Type getParamsType() {
        // The TypeToken keeps Entry as the type argument of AudioData.Params, which Params.class
        // alone could not carry.
        return new TypeToken<AudioData.Params<Entry>>() {}.getType();
    }


    @Override
    protected void validateEntry(Entry entry) {
        super.validateEntry(entry);
    }

    public static class Entry extends AudioData.Entry {
        /**
         * The image URL is read from the logo key, whereas PodcastData reads it from image.
         */
        @SerializedName("logo")
        private String mImageUrl;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("artist")
        private String mArtist;

        @SerializedName("linkUrl")
        private String mWebPageUrl;

        @Override
        public String getTitle() {
            return mTitle;
        }

        @Override
        public String getArtist() {
            return mArtist;
        }

        @Override
        public String getWebPageUrl() {
            return mWebPageUrl;
        }

        @Override
        public String getImageUrl() {
            return mImageUrl;
        }
    }
}
