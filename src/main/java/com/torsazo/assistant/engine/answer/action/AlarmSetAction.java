/*
 * Alarm-setting action that reads a numeric alarm time and a recurrence value from the extras
 * JSON.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class AlarmSetAction extends OnlineAnswer.ClientAction {
    AlarmSetAction() {
        super("com.torsazo.semantic.action.ALARM.SET");
    }

    private long mAlarmTime;
    private String mRecurrent;

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        // Long.parseLong throws NumberFormatException unless the normalized time is a decimal
        // integer, so a malformed time stops parsing before the recurrence is read.
        mAlarmTime = Long.parseLong(parseNormalizedValue(objExtras, "time"));
        mRecurrent = parseNormalizedValue(objExtras, "recurrent");
    }
}
