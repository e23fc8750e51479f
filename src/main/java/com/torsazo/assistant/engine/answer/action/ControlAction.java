/*
 * Base for control actions: reads optional object, action and value keys from the extras into
 * protected fields, which subclasses read after calling super.parseExtrasJson.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class ControlAction extends OnlineAnswer.ClientAction {

	protected String mObject;
    protected String mExtrasAction;
    /**
     * Stays -1 when the extras have no value key.
     */
    protected float mValue = -1.f;

    public ControlAction(String action) {
        super(action);
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        if (objExtras.has("object")) {
            mObject = parseNormalizedValue(objExtras, "object");
        }
        if (objExtras.has("action")) {
            mExtrasAction = parseNormalizedValue(objExtras, "action");
        }
        if (objExtras.has("value")) {
            // Float.parseFloat accepts text such as 50 or 0.5 and throws NumberFormatException for
            // anything else.
            mValue = Float.parseFloat(parseNormalizedValue(objExtras, "value"));
        }
    }
}
