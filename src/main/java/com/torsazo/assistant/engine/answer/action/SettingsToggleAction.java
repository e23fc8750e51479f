/*
 * Settings toggle built on ControlAction: the parsed object names the setting and the parsed
 * action sets the enabled flag.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;

public class SettingsToggleAction extends ControlAction {

    private String mName;
    private boolean mEnabled;

    public SettingsToggleAction() {
        super("com.torsazo.semantic.action.CONTROL.TOGGLE");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        super.parseExtrasJson(objExtras);

        // Only turn_on and turn_off pass; anything else, including an absent action left null,
        // throws AssistantException with the value in the message.
        if ("turn_on".equals(mExtrasAction)) {
            mEnabled = true;
        } else if ("turn_off".equals(mExtrasAction)) {
            mEnabled = false;
        } else {
            throw new AssistantException("Bad action = " + mExtrasAction);
        }

        // The name is copied only after the check, so it stays unset when the action is rejected.
        mName = mObject;
    }

}
