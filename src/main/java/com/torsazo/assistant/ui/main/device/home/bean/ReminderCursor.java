/*
 * Wraps a reminders cursor queried with PROJECTION so callers read the reminder minutes by name.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.CalendarContract;

public class ReminderCursor extends CursorWrapper {
    public static final String[] PROJECTION = new String[]{
            CalendarContract.Reminders.EVENT_ID,
            CalendarContract.Reminders.MINUTES,
            CalendarContract.Reminders.METHOD
    };


    public ReminderCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Index 1 is MINUTES only while PROJECTION keeps this column order.
     */
    public int getMinutes() {
        return getInt(1);
    }
}
