/*
 * Podcast action that reads a query and two integers; the defaults of an empty query and -1 hold
 * only until parsing runs.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class PodcastPlayAction extends OnlineAnswer.ClientAction {

    private String mQuery = "";
    private int mCategoryId = -1;
    private int mType = -1;

    PodcastPlayAction() {
        super("com.torsazo.semantic.action.PODCAST");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        mQuery = parseNormalizedValue(objExtras, "query");
        // There are no has() checks here: non-integer text for categoryId or type throws
        // NumberFormatException and stops parsing at that field.
        mCategoryId = Integer.parseInt(parseNormalizedValue(objExtras, "categoryId"));
        mType = Integer.parseInt(parseNormalizedValue(objExtras, "type"));
    }
}
