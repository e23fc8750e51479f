/*
 * Turns epoch-millisecond timestamps into display text: relative "ago" labels, today and tomorrow
 * agenda labels with a repeat suffix, Chinese-style dates and months, and weekday names. Nearly
 * every method reads System.currentTimeMillis and Calendar.getInstance, so results depend on the
 * device clock and its default time zone. The is* helpers build two Calendars and compare their
 * fields, and formatAgendaTime, formatToVoiceTimestamp and getDayOfWeekOrRecentDay use them to
 * choose a branch. The static formatters are shared across calls, and formatMonthDay builds its
 * own formatter on its first call.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.text.TextUtils;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This utility class used to format time.
 */

public class TimeToolUtils {
    /**
     * These patterns are built without a locale, so they use the default locale at class load; the
     * same instances serve every call to formatTime and formatToVoiceTimestamp.
     */
    private static final SimpleDateFormat sSimpleDateFormatFull =
            new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static final SimpleDateFormat sSimpleDateFormatHour =
            new SimpleDateFormat("HH:mm");

    private static final SimpleDateFormat sSimpleDateFormatMonth =
            new SimpleDateFormat("MM-dd HH:mm");

    private static final SimpleDateFormat sSimpleDateFormatYearMonth =
            new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Built from a string resource on the first formatMonthDay call and reused after that,
     * whatever context later calls pass.
     */
    private static SimpleDateFormat sMonthDay;

    /**
     * Buckets the time elapsed since timestamp: under 60 s gives seconds, under 1 h gives minutes,
     * under 24 h on the same day gives hours, and under 48 h on the previous day gives the
     * last-day text with HH:mm. Otherwise it gives MM-dd HH:mm in the current year, or the full
     * date. For example, a diff of 150000 ms gives 2 minutes by integer division.
     */
    public static String formatTime(Context context, long timestamp) {
        String timeString;
        long currentTimestamp = System.currentTimeMillis();
        Calendar calendarCur = Calendar.getInstance();
        Calendar calendarDest = Calendar.getInstance();
        calendarDest.setTimeInMillis(timestamp);
        long diff = currentTimestamp - timestamp;
        // A future timestamp makes diff negative, so it also lands here, with a count of zero or
        // less.
        if (diff < 60000L) {
            timeString = context.getString(R.string.timeformat_second, diff / 1000L);
        } else if (diff < 3600000L) {
            timeString = context.getString(R.string.timeformat_minute, diff / 60000L);
        } else {
            // The 24 h limit stops the day-of-year check, which ignores the year, from matching
            // the same date in another year.
            if (diff < 86400000L && (calendarCur.get(Calendar.DAY_OF_YEAR) == calendarDest
                    .get(Calendar.DAY_OF_YEAR))) {
                timeString = context.getString(R.string.timeformat_hour, diff / 3600000L);
            } else {
                // Across New Year the difference is not 1: with now Jan 1 10:00 and dest Dec 31
                // 22:00, the result is 1 - 365 = -364, so the years differ and the full format at
                // 57 is used.
                if (diff < 172800000L && calendarCur.get(Calendar.DAY_OF_YEAR)
                        - calendarDest.get(Calendar.DAY_OF_YEAR) == 1) {
                    timeString = context.getString(R.string.timeformat_lastday,
                            sSimpleDateFormatHour.format(new Date(timestamp)));
                } else if (calendarCur.get(Calendar.YEAR) == calendarDest.get(Calendar.YEAR)) {
                    timeString = sSimpleDateFormatMonth.format(new Date(timestamp));
                } else {
                    timeString = sSimpleDateFormatFull.format(new Date(timestamp));
                }
            }
        }

        return timeString;
    }

    /**
     * Builds a new formatter on each call, with millisecond precision in the default locale.
     */
    public static String getReadableTime(long millseconds) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
           Locale.getDefault());
        return simpleDateFormat.format(new Date(millseconds));
    }
    /**
     * Get format time string.
     *
     * @param context Application context
     * @param time    Time in milliseconds
     * @param repeat  Repeat unit: day, week, month or year
     * @return Formatted string of time
     */
    public static String formatAgendaTime(Context context, long time, String repeat) {
        // Zero or negative times give an empty string, with no repeat suffix.
        if (time <= 0) {
            return "";
        }

        SimpleDateFormat simpleDateHourFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat simpleDateDateAndHourFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long currentTime = System.currentTimeMillis();
        // Positive for future times. Past times give a negative value, which passes the first
        // "less than" check below.
        long duration = time - currentTime;
        String repeatsString = getRepeatUnitText(context,repeat);
        String ret;
        // A time earlier today also matches here, because duration is negative, so it is still
        // labelled as today.
        if (duration < 86400000L && isTheSameDay(currentTime, time)) {
            ret = context.getString(R.string.agenda_time_today, simpleDateHourFormat
                    .format(new Date(time)));
            ret += repeatsString;
        } else if (duration < 172800000L && isTomorrow(currentTime, time)) {
            ret = context.getString(R.string.agenda_time_tomorrow, simpleDateHourFormat
                    .format(new Date(time)));
            ret+=repeatsString;
        } else {
            // Any other time, including past days, gets the full date and time.
            ret = simpleDateDateAndHourFormat.format(new Date(time));
            ret+= repeatsString;
        }
        return ret;
    }

    /**
     * Get text of repeat unit.
     * @param context Application context
     * @param time eg: day, week, month, year
     * @return Text of the repeat unit, or an empty string if unknown
     */
    public static String getRepeatUnitText(Context context, String time) {
        // Null or empty repeat gives "", and so does any value other than the four units, so the
        // caller adds nothing.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String ret = "";
        if ("day".equals(time)) {
            ret = context.getString(R.string.agenda_time_repeat_day);
        } else if ("week".equals(time)) {
            ret = context.getString(R.string.agenda_time_repeat_week);
        } else if ("month".equals(time)) {
            ret = context.getString(R.string.agenda_time_repeat_month);
        } else if ("year".equals(time)) {
            ret = context.getString(R.string.agenda_time_repeat_year);
        }
        return ret;
    }

    public static String formatMonthDay(Context context, Date date) {
        // Reads the pattern only once, so a locale change after the first call has no effect on
        // it.
        if (sMonthDay == null) {
            String pattern = context.getString(R.string.common_date_format_month_day);
            sMonthDay = new SimpleDateFormat(pattern, Locale.getDefault());
        }

        return sMonthDay.format(date);
    }

    /**
     * Convert a time stamp to a short string: time only for today,
     * {@link #formatDay(long)} for this year, full date otherwise.
     *
     * @param timestamp Time in milliseconds
     * @return Formatted string of time stamp in short format.
     */
    public static String formatToVoiceTimestamp(long timestamp) {
        // Today gives HH:mm only. An earlier day this year goes to formatDay, and any other year
        // gets the full date.
        if (isTheSameDay(timestamp, System.currentTimeMillis())) {
            return sSimpleDateFormatHour.format(new Date(timestamp));
        } else if (isTheSameYear(timestamp, System.currentTimeMillis())) {
            return formatDay(timestamp);
        } else {
            return sSimpleDateFormatFull.format(new Date(timestamp));
        }
    }

    /**
     * 格式化时间显示，中文显示
     * （如：
     * 今天：今天 00:00
     * 昨天：昨天 00:00
     * 更早：MM-dd HH:mm）
     *
     * @param timestamp 毫秒数
     * @return 结果
     */
    public static String formatDay(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String str = simpleDateFormat.format(new Date(timestamp));

        long currentTime = System.currentTimeMillis();
        // 当天零点的时间
        Date date = new Date(currentTime);
        // Takes hours, minutes and seconds, in milliseconds, off now to get today's start. For
        // example, 14:30:15.250 minus 52,215,000 ms gives 00:00:00.250, so the sub-second part
        // stays.
        currentTime = currentTime - (date.getHours() * 60 * 60 + date.getMinutes() * 60 + date.getSeconds()) * 1000;
        if (timestamp >= currentTime) {
            // substring from the space keeps the space and HH:mm, giving for example "今天 14:30".
            return "今天" + str.substring(str.indexOf(" "));
        } else if (timestamp >= currentTime - (24 * 60 * 60 * 1000)) {
            return "昨天" + str.substring(str.indexOf(" "));
        } else {
            return simpleDateFormat.format(new Date(timestamp));
        }
    }

    /**
     * Compares year, month and day of month in the default time zone.
     */
    public static boolean isTheSameDay(long time1, long time2) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(time1);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(time2);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.MONTH) == two.get(Calendar.MONTH)
                && one.get(Calendar.DAY_OF_MONTH) == two.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Moves time1 back one calendar day first. Calendar.add rolls the year, so time1 on Jan 1
     * matches time2 on Dec 31 of the year before.
     */
    public static boolean isYesterday(long time1, long time2) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(time1);
        one.add(Calendar.DAY_OF_YEAR, -1);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(time2);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) &&
                one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Moves time1 forward one day, so this is true when time2 falls on the calendar day after
     * time1.
     */
    public static boolean isTomorrow(long time1, long time2) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(time1);
        one.add(Calendar.DAY_OF_YEAR, 1);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(time2);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR)
                && one.get(Calendar.DAY_OF_YEAR) == two.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isTheSameMonth(long time1, long time2) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(time1);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(time2);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR) && one.get(Calendar.MONTH) ==
                two.get(Calendar.MONTH);
    }

    public static boolean isTheSameYear(long time1, long time2) {
        Calendar one = Calendar.getInstance();
        one.setTimeInMillis(time1);
        Calendar two = Calendar.getInstance();
        two.setTimeInMillis(time2);
        return one.get(Calendar.YEAR) == two.get(Calendar.YEAR);
    }

    /**
     * weekDay must be one of the Calendar.DAY_OF_WEEK values, SUNDAY (1) to SATURDAY (7); any
     * other value gives "". Strings come from the application context.
     */
    public static String getDayOfWeek(int weekDay) {
        String ret = null;
        Context context = ApplicationUtils.getApplication();
        switch (weekDay) {
            case Calendar.SUNDAY:
                ret = context.getString(R.string.sunday);
                break;

            case Calendar.MONDAY:
                ret = context.getString(R.string.monday);
                break;

            case Calendar.TUESDAY:
                ret = context.getString(R.string.tuesday);
                break;

            case Calendar.WEDNESDAY:
                ret = context.getString(R.string.wednesday);
                break;

            case Calendar.THURSDAY:
                ret = context.getString(R.string.thursday);
                break;

            case Calendar.FRIDAY:
                ret = context.getString(R.string.friday);
                break;

            case Calendar.SATURDAY:
                ret = context.getString(R.string.saturday);
                break;

            default:
                // do nothing.
        }

        return ret != null ? ret : "";
    }

    /**
     * Checks today first, then yesterday, then tomorrow, and falls back to the weekday name.
     */
    public static String getDayOfWeekOrRecentDay(long timestamp) {
        String ret = null;
        Context context = ApplicationUtils.getApplication();
        if (isTheSameDay(System.currentTimeMillis(), timestamp)) {
            ret = context.getString(R.string.when_today);
        } else if (isYesterday(System.currentTimeMillis(), timestamp)) {
            ret = context.getString(R.string.when_yesterday);
        } else if (isTomorrow(System.currentTimeMillis(), timestamp)) {
            ret = context.getString(R.string.when_tomorrow);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            ret = getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK));
        }

        return ret != null ? ret : "";
    }

    /**
     * @param timestamp Time in milliseconds
     * @return Day of month as two digits
     */
    public static String getDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format(Locale.getDefault(), "%02d", day);
    }

    public static String getDate(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // The current year must be read before setTimeInMillis overwrites the calendar.
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timestamp);
        int otherYear = calendar.get(Calendar.YEAR);
        Date date = calendar.getTime();
        SimpleDateFormat sameYearDateFormat =
                new SimpleDateFormat("MM月dd日", Locale.CHINA);
        SimpleDateFormat differentYearDateFormat =
                new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        if (year == otherYear) { //同一年
            return sameYearDateFormat.format(date);
        } else {
            return differentYearDateFormat.format(date);
        }
    }

    /**
     * @param timestamp Time in milliseconds
     * @return Time of day as HH:mm
     */
    public static String getTime(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Zero-padded 24-hour time, for example 9:05 gives "09:05".
        return String.format(Locale.getDefault(), "%02d:%02d", hour, minute);
    }

    /**
     * 获取月份的中文表示
     *
     * @param timestamp 毫秒数
     * @return 月份，不是今年时带年份
     */
    public static String getMonth(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        // Also reads the current year before the calendar is moved to timestamp.
        int year = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(timestamp);
        int otherYear = calendar.get(Calendar.YEAR);
        if (year == otherYear) {
            // Calendar.MONTH counts from zero, so +1 turns March (2) into "3月".
            return String.format(Locale.getDefault(), "%d月", calendar.get(Calendar.MONTH) + 1);
        } else {
            return String.format(Locale.getDefault(), "%d年%d月", calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1);
        }
    }

}
