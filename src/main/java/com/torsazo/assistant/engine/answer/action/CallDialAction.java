/*
 * Dial action that collects a contact name and a phone number from the extras, then requires at
 * least one of them during validation.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class CallDialAction extends OnlineAnswer.ClientAction {
    private String[] mNames;
    private String mPhoneNumber;

    CallDialAction() {
        super("com.torsazo.semantic.action.CALL.DIAL");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        if (objExtras.has("name")) {
            // A single name is wrapped in a one-element array.
            mNames = new String[] { parseNormalizedValue(objExtras, "name") };
        }

        if (objExtras.has("phone_number")) {
            mPhoneNumber = parseNormalizedValue(objExtras, "phone_number");
        }
    }

    @Override
    public void validateExtras() {
        // Fails only when both are missing: names null or empty and the number null or empty;
        // either one alone passes.
        if ((mNames == null || mNames.length == 0) && Strings.isNullOrEmpty(mPhoneNumber)) {
            throw new AssistantException("no [names] or [number]");
        }
    }
}
