/*
 * Parses a "picture_two" payload as a list of picture posts, each with a title, comment, source,
 * link, image URL list and publish time. It relies on ListClientData for the params-null check and
 * the pass over all entries. Its per-entry check requires the four text fields and the image list
 * to be non-empty.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.torsazo.assistant.engine.AssistantException;

import java.lang.reflect.Type;
import java.util.List;

public class FunnyPhotoData extends ListClientData<FunnyPhotoData.Entry> {

    FunnyPhotoData(JsonObject element) {
        super("picture_two", element);
    }

    @Override
    protected Type getParamsType() {
        return new TypeToken<ClientDataParams<Entry>>() { }.getType();
    }

    @Override
    protected void validateEntry(Entry elem) {
        // This reads the shared params field rather than the entry, so the same details-array
        // check repeats for each entry.
        if (params.getEntries() == null || params.getEntries().length == 0) {
            throw new AssistantException("no [content]");
        }
        if (Strings.isNullOrEmpty(elem.getComment())) {
            throw new AssistantException("no [comment]");
        }
        if (Strings.isNullOrEmpty(elem.getSource())) {
            throw new AssistantException("no [source]");
        }
        if (Strings.isNullOrEmpty(elem.getTitle())) {
            throw new AssistantException("no [Title]");
        }
        if (Strings.isNullOrEmpty(elem.getUrl())) {
            throw new AssistantException("no [Url]");
        }
        // Only a null or empty list is rejected, so a list with one element passes even if that
        // element is an empty string.
        if (elem.getImages() == null || elem.getImages().size() == 0) {
            throw new AssistantException("no [images]");
        }
    }

    public static class Entry {
        @SerializedName("comment")
        private String mComment;

        @SerializedName("source")
        private String mSource;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("url")
        private String mUrl;

        @SerializedName("images")
        private List<String> mImages;

        /**
         * This is a primitive long, so a missing key leaves 0, and the field is not validated.
         */
        @SerializedName("publishTime")
        private long mPublishTime;

        public String getComment() {
            return mComment;
        }

        public String getSource() {
            return mSource;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getUrl() {
            return mUrl;
        }

        public List<String> getImages() {
            return mImages;
        }

        public long getPublishTime() {
            return mPublishTime;
        }
    }

}
