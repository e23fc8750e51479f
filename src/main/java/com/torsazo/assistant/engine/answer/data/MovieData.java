/*
 * Parses a "movie_one" payload as a list of movies, requiring each entry to have a title and a
 * summary.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

public class MovieData extends ListClientData<MovieData.Entry> {

    MovieData(JsonObject element) {
        super("movie_one", element);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() { }.getType();
    }

    /**
     * Title is checked before summary, so an entry missing both reports "no [title]".
     */
    @Override
    protected void validateEntry(Entry elem) {
        if (Strings.isNullOrEmpty(elem.getTitle())) {
            throw new AssistantException("no [title]");
        }
        if (Strings.isNullOrEmpty(elem.getSummary())) {
            throw new AssistantException("no [summary]");
        }
    }

    /**
     * The JSON key "name" fills the title and "story" fills the summary, so searching a payload
     * for "title" or "summary" will not find these values.
     */
    public static class Entry {
        @SerializedName("name")
        private String mTitle;

        @SerializedName("story")
        private String mSummary;

        public String getSummary() {
            return mSummary;
        }

        public String getTitle() {
            return mTitle;
        }
    }
}
