/*
 * Wraps a calendar cursor whose columns follow PROJECTION and gives named getters in place of
 * column indexes.
 */
package com.torsazo.assistant.ui.main.device.home.bean;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.CalendarContract;

public class EventCursor extends CursorWrapper {
    /**
     * Every getter depends on this column order: index 2 is TITLE, 5 is ALL_DAY, 6 is DESCRIPTION
     * and 7 is EVENT_LOCATION. Indexes 8 to 10 are the instance event id, begin and end.
     */
    public static final String[] PROJECTION = new String[]{
            CalendarContract.Events._ID, CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.DESCRIPTION, CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.BEGIN, CalendarContract.Instances.END
    };

    public EventCursor(Cursor cursor) {
        super(cursor);
    }

    public String getTitle() {
        return getString(2);
    }

    public String getDescription() {
        return getString(6);
    }

    /**
     * Only a stored 1 counts as all-day; 0 or any other value returns false.
     */
    public boolean getAllDay() {
        int allDay = getInt(5);
        return allDay == 1;
    }

    public String getLocation() {
        return getString(7);
    }

    public long getEventId() {
        return getLong(8);
    }

    public long getStartTime() {
        return getLong(9);
    }

    public long getEndTime() {
        return getLong(10);
    }
}
