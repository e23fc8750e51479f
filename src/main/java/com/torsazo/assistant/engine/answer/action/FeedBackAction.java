/*
 * Feedback action whose extras parsing is exactly ControlAction's reading of object, action and
 * value; the override only delegates.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;

public class FeedBackAction extends ControlAction {
    public FeedBackAction() {
        super("com.torsazo.semantic.action.FEEDBACK");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        super.parseExtrasJson(objExtras);
    }
}
