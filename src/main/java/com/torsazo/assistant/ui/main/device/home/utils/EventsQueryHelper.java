package com.torsazo.assistant.ui.main.device.home.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.torsazo.assistant.ui.main.device.home.bean.AgendaListCardData;
import com.torsazo.assistant.ui.main.device.home.bean.EventCursor;
import com.torsazo.assistant.ui.main.device.home.bean.ReminderCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Reads the device calendar (needs READ_CALENDAR): the event instances of a time range and the
 * reminder of one event.
 */
public class EventsQueryHelper {

    /** The event instances that begin in [begin, end], by start time. */
    public static Observable<List<AgendaListCardData.CalendarBean>> getEvents(Context context,
            final long begin, final long end) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        return Observable.fromCallable(new Callable<List<AgendaListCardData.CalendarBean>>() {
            @Override
            public List<AgendaListCardData.CalendarBean> call() {
                Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
                ContentUris.appendId(builder, begin);
                ContentUris.appendId(builder, end);
                List<AgendaListCardData.CalendarBean> events = new ArrayList<>();
                Cursor cursor = resolver.query(builder.build(), EventCursor.PROJECTION, null, null,
                        CalendarContract.Instances.BEGIN + " ASC");
                if (cursor == null) {
                    return events;
                }
                EventCursor eventCursor = new EventCursor(cursor);
                try {
                    while (eventCursor.moveToNext()) {
                        AgendaListCardData.CalendarBean bean = new AgendaListCardData.CalendarBean();
                        bean.id = eventCursor.getEventId();
                        bean.title = eventCursor.getTitle();
                        bean.description = eventCursor.getDescription();
                        bean.allDay = eventCursor.getAllDay() ? 1 : 0;
                        bean.eventLocation = eventCursor.getLocation();
                        bean.dtstart = eventCursor.getStartTime();
                        bean.dtend = eventCursor.getEndTime();
                        events.add(bean);
                    }
                } finally {
                    eventCursor.close();
                }
                return events;
            }
        });
    }

    /** Minutes before the event of its first reminder; null when it has none. */
    public static Observable<Integer> getRemindMinutes(Context context, final long eventId) {
        final ContentResolver resolver = context.getApplicationContext().getContentResolver();
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = resolver.query(CalendarContract.Reminders.CONTENT_URI,
                        ReminderCursor.PROJECTION, CalendarContract.Reminders.EVENT_ID + "=?",
                        new String[]{String.valueOf(eventId)},
                        CalendarContract.Reminders.MINUTES + " ASC");
                if (cursor == null) {
                    return null;
                }
                ReminderCursor reminderCursor = new ReminderCursor(cursor);
                try {
                    return reminderCursor.moveToFirst() ? reminderCursor.getMinutes() : null;
                } finally {
                    reminderCursor.close();
                }
            }
        });
    }
}
