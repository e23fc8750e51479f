/*
 * Reminder lookup action that pulls a start and end time range out of one delimited time string.
 */
package com.torsazo.assistant.engine.answer.action;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.torsazo.assistant.engine.answer.OnlineAnswer;

public class ReminderLookAction extends OnlineAnswer.ClientAction {

    private long mStartTime;
    private long mEndTime;

    public ReminderLookAction() {
        super("com.torsazo.semantic.action.REMINDER.LOOK");
    }

    @Override
    public void parseExtrasJson(JsonObject objExtras) {
        // "time" holds three "||"-separated fields; the second and third are start and end
        String time = getNormalizedValue(objExtras, "time");
        // A null or empty time returns early with both bounds left at 0.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        // split takes a regex, so the pipes are escaped; for example, a||100||200 gives three
        // parts and bounds 100 and 200, while a||100 gives two parts and is ignored.
        String[] timeParts = time.split("\\|\\|");
        if (timeParts.length != 3) {
            return;
        }
        mStartTime = parseLong(timeParts[1]);
        mEndTime = parseLong(timeParts[2]);
    }

    /**
     * Returns -1 for text that is not a valid long, so one bad bound does not stop the other from
     * being set.
     */
    private long parseLong(String part) {
        try {
            return Long.parseLong(part);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return -1;
    }
}
