/*
 * Maps a movie_schedule answer onto ListClientData whose entries each carry one movie name, read
 * from the JSON key movieName. Any entry whose name is null or empty makes validateEntry throw an
 * AssistantException.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;

@SuppressWarnings("unused")
public class MovieScheduleData extends ListClientData<MovieScheduleData.Entry> {
    MovieScheduleData(JsonObject json) {
        super("movie_schedule", json);
    }

    @Override
    protected Type getParamsType() {
        // The anonymous TypeToken subclass keeps Entry as the type argument, which a plain class
        // literal would lose to erasure.
        return new TypeToken<ClientDataParams<Entry>>() {}.getType();
    }

    @Override
    protected void validateEntry(Entry entry) {
        if (Strings.isNullOrEmpty(entry.getMovieName())) {
            throw new AssistantException("no [movie name]");
        }
    }

    public static class Entry {
        @SerializedName("movieName")
        private String mMovieName;

        public String getMovieName() {
            return mMovieName;
        }
    }
}
