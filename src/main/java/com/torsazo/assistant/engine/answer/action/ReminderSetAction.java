/*
 * Reminder creation action that reads a numeric time plus recurrence and content strings.
 */
package com.torsazo.assistant.engine.answer.action;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class ReminderSetAction extends OnlineAnswer.ClientAction {

    private long mTime;
    private String mRecurrent;
    private String mContent;

    public ReminderSetAction() {
        super("com.torsazo.semantic.action.REMINDER.SET");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        String tmp_time = getNormalizedValue(objExtras, "time");
        // A null time leaves mTime at 0; present but non-numeric text throws NumberFormatException
        // before recurrence and content are read.
        if (tmp_time != null) {
            mTime = Long.parseLong(tmp_time);
        }
        mRecurrent = getNormalizedValue(objExtras, "recurrent");
        mContent = getNormalizedValue(objExtras, "content");
    }
}
