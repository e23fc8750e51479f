/*
 * Maps a search_one list answer. Each entry has a title, summary, link and source. Only the title
 * and the linkUrl value are required.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class SearchData extends ListClientData<SearchData.Entry> {
    SearchData(JsonObject json) {
        super("search_one", json);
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

        // The message says webPageUrl, but the value comes from the linkUrl key.
        if (Strings.isNullOrEmpty(entry.getWebPageUrl())) {
            throw new AssistantException("no [webPageUrl]");
        }
    }

    public static class Entry {
        @SerializedName("title")
        private String mTitle;

        /**
         * The summary and source are never checked and may be null.
         */
        @SerializedName("summary")
        private String mSummary;

        @SerializedName("linkUrl")
        private String mWebPageUrl;

        @SerializedName("source")
        private String mSource;

        public String getTitle() {
            return mTitle;
        }

        public String getSummary() {
            return mSummary;
        }

        public String getWebPageUrl() {
            return mWebPageUrl;
        }

        public String getSource() {
            return mSource;
        }
    }
}
