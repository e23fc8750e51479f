/*
 * Parses a "text_one" payload holding a single text with an optional link, and accepts it only
 * when the content is non-empty.
 */
package com.torsazo.assistant.engine.answer.data;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

import java.lang.reflect.Type;

public class JokeData extends OnlineAnswer.ClientData<Void, JokeData.Params> {

    JokeData(JsonObject element) {
        super("text_one", element);
    }

    @Override
    protected Type getParamsType() {
        return Params.class;
    }

    @Override
    protected void validateParams(Params params) {
        if (Strings.isNullOrEmpty(params.getContent())) {
            throw new AssistantException("no [content]");
        }
    }

    public static class Params extends ClientDataParams<Void> {
        @SerializedName("content")
        private String mContent;

        @SerializedName("linkUrl")
        private String mWebPageUrl;

        /**
         * Overrides the inherited getter so the page URL comes from "linkUrl". Any
         * "searchResultUrl" value Gson stores in the base field is then no longer returned by this
         * getter.
         */
        @Override
        public String getWebPageUrl() {
            return mWebPageUrl;
        }

        public String getContent() {
            return mContent;
        }
    }
}
