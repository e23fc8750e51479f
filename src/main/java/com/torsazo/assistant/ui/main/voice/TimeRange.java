/*
 * Turns two "HH:mm" clock strings into epoch-millisecond bounds on the day given by getDate(),
 * which returns the current moment unless a subclass overrides it. The date is formatted with
 * DATE_FORMAT, and each clock string is appended after a space and parsed with TIME_FORMAT.
 */
package com.torsazo.assistant.ui.main.voice;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public abstract class TimeRange {
    private static final DateFormat TIME_FORMAT = new SimpleDateFormat("_yyyy_MM_dd HH:mm", Locale.CHINESE);
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("_yyyy_MM_dd",
            Locale.CHINESE);
    private long mStartTime;
    private long mEndTime;

    /**
     * The constructor calls the overridable getDate() before any subclass fields are set. If
     * parsing fails, the failure is logged at debug level and the fields stay 0.
     */
    TimeRange(String start, String end) {
        String dateStr = DATE_FORMAT.format(getDate());
        try {
            mStartTime = TIME_FORMAT.parse(dateStr + " " + start).getTime();
            mEndTime = TIME_FORMAT.parse(dateStr + " " + end).getTime();
        } catch (ParseException e) {
            Timber.d(e);
        }
    }

    public Date getDate() {
        return Calendar.getInstance().getTime();
    }
}
