package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;

/**
 * Defines {@link com.torsazo.assistant.engine.answer.Answer.Action} for open websites.
 * The url is completed with "http://" when it has no scheme.
 */
public class WebsiteAction extends ControlAction {

    private String mUrl;

    public WebsiteAction() {
        super("com.torsazo.semantic.action.OPEN_WEBSITE");
    }

    /**
     * The super call runs first so the base extras are in place before the website value is read.
     */
    @Override
    public void parseExtrasJson(JsonObject jsonObject) {
        super.parseExtrasJson(jsonObject);
        mUrl = parseNormalizedValue(jsonObject, "website");
        if (!mUrl.contains("://")) {
            mUrl = "http://" + mUrl;
        }
    }

    public String getUrl() {
        return mUrl;
    }
}
