/*
 * Control action that turns the action parsed by ControlAction into an open flag and takes the
 * parsed object as the target name.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.AssistantException;

public class AppsToggleAction extends ControlAction {

    private String mName;
    private boolean mOpen;

    public AppsToggleAction() {
        super("com.torsazo.semantic.action.CONTROL.APP.TOGGLE");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        super.parseExtrasJson(objExtras);

        // Only turn_on and turn_off are accepted; any other value, including an action left null
        // because the key was absent, throws AssistantException.
        if ("turn_on".equals(mExtrasAction)) {
            mOpen = true;
        } else if ("turn_off".equals(mExtrasAction)) {
            mOpen = false;
        } else {
            throw new AssistantException("Bad action = " + mExtrasAction);
        }

        // The name is copied only after the action check passes, so a rejected action leaves it
        // unset.
        mName = mObject;
    }
}
