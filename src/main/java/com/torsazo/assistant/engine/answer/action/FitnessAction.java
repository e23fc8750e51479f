/*
 * Fitness action that stores five normalized extras as plain strings and requires only the type to
 * be non-empty at validation.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.common.base.Strings;
import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class FitnessAction extends OnlineAnswer.ClientAction {

    private String mParam;
    private String mTargetValue;
    private String mTargetType;
    private String mAction;
    private String mType;

    public FitnessAction() {
        super("com.torsazo.semantic.FITNESS");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        // Each key is read without a has() check, and all five values are kept as raw strings with
        // no numeric parsing.
        mParam = getNormalizedValue(objExtras, "param");
        mTargetValue = getNormalizedValue(objExtras, "target_value");
        mTargetType = getNormalizedValue(objExtras, "target_type");
        mAction = getNormalizedValue(objExtras, "action");
        mType = getNormalizedValue(objExtras, "type");
    }

    @Override
    public void validateExtras() {
        // A null or empty type fails; the other four fields are not checked.
        if (Strings.isNullOrEmpty(mType)) {
            throw new AssistantException("no fitness [type]");
        }
    }

}
