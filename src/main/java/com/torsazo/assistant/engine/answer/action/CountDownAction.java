/*
 * Countdown action shared by several countdown action strings; it reads an optional integer time
 * that callers get through getTime.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class CountDownAction extends OnlineAnswer.ClientAction {

    private long mTime;

    public long getTime() {
        return mTime;
    }

    public CountDownAction(String action) {
        super(action);
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        if (objExtras.has("time")) {
            try {
                // Parsed as int and then widened to long, so text outside int range fails; any
                // failure is printed and mTime keeps its prior value, 0 on a fresh instance.
                mTime = Integer.parseInt(parseNormalizedValue(objExtras, "time"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
