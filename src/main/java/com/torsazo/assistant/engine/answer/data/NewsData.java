/*
 * Maps a news_one list answer. Each entry takes its title, images, tags, browserUrl, source and
 * publishDate from the JSON. Only the title and the browser URL are required; the other fields may
 * be absent.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class NewsData extends ListClientData<NewsData.Entry> {
    NewsData(JsonObject json) {
        super("news_one", json);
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

        // The message says webPageUrl, but the value comes from the browserUrl key.
        if (Strings.isNullOrEmpty(entry.getWebPageUrl())) {
            throw new AssistantException("no [webPageUrl]");
        }
    }

    public static class Entry {
        @SerializedName("title")
        private String mTitle;

        /**
         * The images and tags arrays stay null when their keys are absent, so callers must check
         * for null before iterating.
         */
        @SerializedName("images")
        private String[] mImageUrls;

        @SerializedName("tags")
        private String[] mTags;

        @SerializedName("browserUrl")
        private String mWebPageUrl;

        @SerializedName("source")
        private String mSource;

        /**
         * The initializer runs through the class's implicit no-arg constructor, so a missing
         * publishDate leaves 0. This code does not interpret the value.
         */
        @SerializedName("publishDate")
        private long mPublishTime = 0;

        public String getTitle() {
            return mTitle;
        }

        public String[] getImageUrls() {
            return mImageUrls;
        }

        public String[] getTags() {
            return mTags;
        }

        public String getWebPageUrl() {
            return mWebPageUrl;
        }

        public String getSource() {
            return mSource;
        }

        public long getPublishTime() {
            return mPublishTime;
        }
    }
}
