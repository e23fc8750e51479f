/*
 * Keeps one system wake-up alert armed for the earliest due alarm, and recomputes it after every
 * change to the alarms table or to the snooze preferences. Entry points that change data write
 * rows through the injected DataManager and then call setNextAlert. setNextAlert runs
 * calculateNextAlert over snoozed and active alarms, then either arms a single PendingIntent with
 * enableAlert or cancels it with disableAlert. Rows are not removed directly: a sync_opt of 1
 * marks a deletion and 2 marks a local change, both pushed through DataSyncManager, and
 * syncCompleted later purges the 1 rows and resets 2 to 0. Snoozes live in their own preference
 * file as a set of ids plus one time entry per id.
 */
package com.torsazo.assistant.alarm;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.engine.answer.data.AlarmData;
import com.torsazo.assistant.push.DataSyncManager;
import com.torsazo.speech.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.functions.Action1;

/**
 * Alarm related information maintenance and update
 */

class Alarms {
    private static final String TAG = "Alarms";
    /**
     * Shared request code for the alert PendingIntent; together with the same action and package
     * it lets each enableAlert replace the previous alert and lets disableAlert cancel it.
     */
    private static final int INSTANCE_ID = 10010;

    private static final String ALARM_ALERT_ACTION = "com.fet.speaker.ALARM_ALERT";
    private static final String ALARM_CHANGED_ACTION = "android.intent.action.ALARM_CHANGED";
    private static final String SNOOZE_PREFS_NAME = "snooze_alarms";
    private static final String ALARM_SNOOZE_IDS = "alarm_snooze_ids";
    private static final String ALARM_SNOOZE_TIME = "alarm_snooze_time";

    private static final String ALARM_SET_KEY = "alarmSet";
    private static final String ALARM_KEY = "intent.extra.alarm_raw";

    /**
     * Called after any change that could move the earliest alarm; when no future, snoozed or
     * repeating candidate is left, the pending alert is cancelled and the status broadcast reports
     * that no alarm is set.
     */
    static void setNextAlert(Context context) {
        AlarmBean nextAlert = calculateNextAlert(context);
        if (nextAlert != null) {
            enableAlert(context, nextAlert, nextAlert.alarmTime);
        } else {
            disableAlert(context);
        }
    }

    static void disableAlert(Context context) {
        LogUtil.d(TAG, "disableAlert");

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Intent matching ignores extras, so this bare intent with the same request code, action
        // and package matches the one armed in enableAlert, and cancel removes it.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, INSTANCE_ID,
                new Intent(ALARM_ALERT_ACTION).setPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
        setStatusBarIcon(context, false);
    }

    static void enableAlarm(final Context context, final String id, final boolean enabled) {
        LogUtil.d(TAG, "enableAlarm %s, %b", id, enabled);
        // The active flag is written first so that the reschedule and the sync push both see the
        // new value.
        enableAlarmInternal(id, enabled);
        setNextAlert(context);
        DataSyncManager.getInstance().pushAlarms(context);
    }

    static void insertOrUpdateAlarm(final Context context, final AlarmBean alarm) {
        LogUtil.d(TAG, "insertOrUpdateAlarm %s", alarm);

        // Before the row is written, a repeating alarm is rolled forward to its next matching
        // weekday; a one-shot alarm keeps the given time.
        alarm.alarmTime = calculateAlarm(alarm);
        LogUtil.d(TAG, "calculate alarm time %s", alarm.alarmTime);
        List<AlarmBean> alarmBeans = new ArrayList<>();
        alarmBeans.add(alarm);
        // The doOnNext step rearms the alert and pushes the sync before the subscriber sends the
        // local UPDATE_ALARM broadcast; on error only a log entry is written and nothing is
        // rescheduled.
        Injection.providerDataManager().insertAlarmList(alarmBeans)
                .doOnNext(new Action1<List<AlarmBean>>() {
                    @Override
                    public void call(List<AlarmBean> alarmBeen) {
                        DataSyncManager.getInstance().pushAlarms(context);
                        Alarms.setNextAlert(context);
                    }
                })
                .subscribe(new Action1<List<AlarmBean>>() {
                    @Override
                    public void call(List<AlarmBean> alarmBeen) {
                        LogUtil.d(TAG, "success insert or update alarm");
                        Intent intent = new Intent("action.UPDATE_ALARM");
                        intent.putExtra("params", alarm);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e(TAG, "error insert or update alarm", throwable);
                    }
                });
    }

    static void deleteAlarm(final Context context, final String id) {
        LogUtil.d(TAG, "deleteAlarm %s", id);
        ContentValues values = new ContentValues(1);
        // Soft delete: marking the row 1 drops it from scheduling at once, and syncCompleted
        // removes it physically.
        values.put("sync_opt", 1);
        String[] where = { id };
        Injection.providerDataManager().update("alarms", values,
                "uuid = ?", where);
        setNextAlert(context);
        printAllData();
        DataSyncManager.getInstance().pushAlarms(context);
    }

    static void deleteAll(Context context) {
        LogUtil.d(TAG, "delete all alarms");
        ContentValues values = new ContentValues(1);
        values.put("sync_opt", 1);
        // Marks every row not already at 1, so the whole table is soft-deleted in one update.
        String[] where = { String.valueOf(1) };
        Injection.providerDataManager().update("alarms", values,
                "sync_opt != ?", where);
        setNextAlert(context);
        printAllData();
        DataSyncManager.getInstance().pushAlarms(context);
    }

    static void syncCompleted(Context context) {
        printAllData();
        String[] where = { String.valueOf(1) };
        DataManager dataManager = Injection.providerDataManager();
        // Purges the rows marked deleted, then resets locally changed rows from 2 to 0, and
        // finally reschedules from the cleaned table.
        dataManager.delete("alarms",
                "sync_opt = ?", where);

        ContentValues values = new ContentValues(1);
        values.put("sync_opt", 0);
        String[] args = { String.valueOf(2) };
        dataManager.update("alarms", values,
                "sync_opt = ?", args);
        setNextAlert(context);
        printAllData();
    }

    static void saveSnoozeAlert(final Context context, final String id, final long time) {
        SharedPreferences prefs = context.getSharedPreferences(SNOOZE_PREFS_NAME, Context.MODE_PRIVATE);
        // A null or empty id clears every snooze and its notification instead of adding one.
        if (StringUtils.isNullOrEmpty(id)) {
            clearAllSnoozePreferences(context, prefs);
        } else {
            // Copy: the set returned by SharedPreferences must not be modified.
            Set<String> snoozedIds = new HashSet<>(prefs.getStringSet(ALARM_SNOOZE_IDS, new HashSet<String>()));
            snoozedIds.add(id);
            SharedPreferences.Editor ed = prefs.edit();
            ed.putStringSet(ALARM_SNOOZE_IDS, snoozedIds);
            // The snooze time is stored under a per-id key, and calculateNextAlert uses it in
            // place of the computed alarm time.
            ed.putLong(getAlarmPrefSnoozeTimeKey(id), time);
            ed.apply();
        }
        setNextAlert(context);
    }

    static void disableSnoozeAlert(final Context context, final String id) {
        SharedPreferences prefs = context.getSharedPreferences(SNOOZE_PREFS_NAME, Context.MODE_PRIVATE);
        // Does nothing for an id that is not in the snooze set, so a notification is only
        // cancelled for an alarm that was actually snoozed.
        if (hasAlarmBeenSnoozed(prefs, id)) {
            clearSnoozePreference(context, prefs, id);
        }
    }

    /**
     * Reads every row, including the ones marked deleted; printAllData is its only caller.
     */
    private static List<AlarmBean> getAllAlarms() {
        List<AlarmBean> alarmList = new ArrayList<>();
        Cursor cursor = Injection.providerDataManager().query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                alarmList.add(new AlarmBean(cursor));
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return alarmList;
    }

    /**
     * Returns the first row with this uuid, or null when there is none; rows marked deleted are
     * still returned, so callers check syncOpt themselves.
     */
    private static AlarmBean getAlarm(String id) {
        AlarmBean alarm = null;
        String[] where = { id };
        Cursor cursor = Injection.providerDataManager().query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, "uuid = ?", where);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                alarm = new AlarmBean(cursor);
            }
            cursor.close();
        }
        return alarm;
    }

    private static void enableAlert(Context context, final AlarmBean alarm, final long atTimeInMillis) {
        LogUtil.d(TAG, "enableAlert [%s] at %s", alarm, atTimeInMillis);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The package makes the broadcast explicit, so the manifest receiver gets it on API 26+.
        Intent intent = new Intent(ALARM_ALERT_ACTION).setPackage(context.getPackageName());

        // Treat the alarm value like parcelable
        Parcel out = Parcel.obtain();
        // The bean is flattened to raw parcel bytes, so the receiver must unmarshall the array and
        // read the fields back in the order writeToParcel wrote them.
        alarm.writeToParcel(out, 0);
        out.setDataPosition(0);
        intent.putExtra(ALARM_KEY, out.marshall());

        // FLAG_CANCEL_CURRENT discards any earlier alert under INSTANCE_ID, so at most one alert
        // is pending at a time.
        PendingIntent sender = PendingIntent.getBroadcast(
                context, INSTANCE_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // On API 19 and later, setExact keeps the alert from being batched; on older releases set
        // already fires at the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        }
        setStatusBarIcon(context, true);
    }

    /**
     * Returns the candidate with the smallest time. Candidates are every snoozed alarm, active or
     * not, plus every active row not marked deleted. The alarmTime on each bean is overwritten in
     * memory only and is never written back here.
     */
    private static AlarmBean calculateNextAlert(final Context context) {
        long minTime = Long.MAX_VALUE;
        long now = System.currentTimeMillis();
        AlarmBean nextAlarm = null;

        SharedPreferences prefs = context.getSharedPreferences(SNOOZE_PREFS_NAME, Context.MODE_PRIVATE);
        Set<AlarmBean> itemsSet = new HashSet<>();

        // Get all alarms and see which alarm is the next to be schedule.
        // Copy, since disableSnoozeAlert removes entries while iterating.
        Set<String> snoozedIds = new HashSet<>(prefs.getStringSet(ALARM_SNOOZE_IDS, new HashSet<String>()));
        for (String snoozedAlarm : snoozedIds) {
            AlarmBean alarm = getAlarm(snoozedAlarm);
            // Always trim stale or deleted snoozes alarms.
            if (alarm == null || alarm.syncOpt == 1) {
                disableSnoozeAlert(context, snoozedAlarm);
            } else {
                itemsSet.add(alarm);
            }
        }

        // Both placeholders are 1: active must equal 1 and sync_opt must not equal 1.
        String[] where = { String.valueOf(1),
                String.valueOf(1) };
        Cursor cursor = Injection.providerDataManager().query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS,
                "active = ? AND sync_opt != ?", where);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        itemsSet.add(new AlarmBean(cursor));
                    }
                    while (cursor.moveToNext());
                }
            } finally {
                cursor.close();
            }
        }

        for (AlarmBean alarm : itemsSet) {
            long alarmTime;

            // Past one-shot alarms are skipped unless snoozed; repeating alarms are always
            // recomputed so a stale stored time never wins.
            if (alarm.isRepeatSet() || alarm.alarmTime >= now || hasAlarmBeenSnoozed(prefs, alarm.uuid)) {
                alarm.alarmTime = calculateAlarm(alarm);
                // A snoozed alarm takes its stored snooze time instead of the weekday time
                // computed just above.
                if (updateAlarmTimeForSnooze(prefs, alarm)) {
                    alarmTime = alarm.alarmTime;
                } else {
                    alarmTime = alarm.alarmTime;
                }
            } else {
                continue;
            }

            // Strict less-than keeps the first candidate seen on a tie, and HashSet iteration
            // order is undefined, so a tie has no fixed winner.
            if (alarmTime < minTime) {
                minTime = alarmTime;
                nextAlarm = alarm;
            }
        }
        return nextAlarm;
    }

    private static void enableAlarmInternal(final String id, final boolean enabled) {
        enableAlarmInternal(getAlarm(id), enabled);
    }

    private static void enableAlarmInternal(final AlarmBean alarm, final boolean enabled) {
        // An unknown uuid is ignored, and the reschedule and push in enableAlarm still run
        // afterwards.
        if (alarm == null) {
            return;
        }
        // Re-enabling a one-shot alarm whose time has passed moves it forward by whole days so it is
        // not in the past.
        final long now = System.currentTimeMillis();
        if (enabled && !alarm.isRepeatSet() && alarm.alarmTime <= now) {
            final long aDay = 24L * 60 * 60 * 1000;
            // Integer division counts whole days. Example: a one-shot alarm 1.5 days in the past
            // gives 1 + 1 = 2 days added, landing half a day ahead; an alarm exactly at now moves
            // one day. The steps are fixed 24-hour spans.
            alarm.alarmTime = alarm.alarmTime + ((now - alarm.alarmTime) / aDay + 1) * aDay;
        }
        ContentValues values = new ContentValues(2);
        values.put("active", enabled ? 1 : 0);
        // Mark 2 flags a local change for the sync push, and syncCompleted resets it to 0.
        values.put("sync_opt", 2);
        values.put("alarmtime", alarm.alarmTime);
        String[] where = { String.valueOf(alarm.uuid) };
        Injection.providerDataManager().update("alarms", values,
                "uuid = ?", where);
    }

    /**
     * Keeps only the hour and minute of the stored time. A repeating alarm gets its next matching
     * weekday at that time with seconds zeroed; any other alarm gets its stored time back
     * unchanged.
     */
    private static long calculateAlarm(final AlarmBean alarm) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(alarm.alarmTime);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        long now = System.currentTimeMillis();
        calendar.setTimeInMillis(now);

        // The parsed days are compared with Calendar.DAY_OF_WEEK, so they must use its numbering,
        // Sunday 1 through Saturday 7.
        int[] repeatDays = AlarmData.Entry.parseRepeatWeekDays(alarm.repeatDays);

        // if the alarm does not repeat weekly, no need to check previous days of week
        if (alarm.isRepeatSet() && repeatDays != null) {
            int diffDays = Integer.MAX_VALUE;
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            // Example: on a Thursday (5) with days {2, 6}, Monday gives 2 + 7 - 5 = 4 and Friday
            // gives 1, so the alarm moves one day ahead; a day equal to today gives 0 if the time
            // is still ahead, or 7 if it has passed.
            for (int day : repeatDays) {
                int dt = day;
                if (dt < dayOfWeek) {
                    dt += 7;
                }
                dt = dt - dayOfWeek;
                if (dt == 0) {
                    if (!isBebindCurrentTime(calendar, hours, minute)) {
                        diffDays = 0;
                        break;
                    }
                    // Today's time has passed, so the same weekday next week.
                    diffDays = Math.min(diffDays, 7);
                } else {
                    diffDays = Math.min(diffDays, dt);
                }
            }
            if (diffDays > 0) {
                // Adding to DAY_OF_YEAR rolls over month and year ends, and the time fields are
                // set only after the date has moved.
                calendar.add(Calendar.DAY_OF_YEAR, diffDays);
            }
            LogUtil.d(TAG, "dayOfWeek = %d, repeatDays = %s, minNextDays = %d", dayOfWeek, Arrays.toString(repeatDays), diffDays);
            calendar.set(Calendar.HOUR_OF_DAY, hours);
            calendar.set(Calendar.MINUTE, minute);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTimeInMillis();
        }
        return alarm.alarmTime;
    }

    /**
     * Returns true when the alarm's hour and minute are at or before the calendar's, so an alarm
     * for the current minute counts as passed: at 08:30, an 08:30 alarm goes to next week.
     */
    private static boolean isBebindCurrentTime(Calendar calendar, int hours, int minute) {
        int yourHour = calendar.get(Calendar.HOUR_OF_DAY);
        int yourMinute = calendar.get(Calendar.MINUTE);
        if (hours < yourHour || (hours == yourHour && minute <= yourMinute)) {
            return true;
        }
        return false;
    }

    /**
     * Returns whether the alarm is snoozed, and when it is, replaces its alarmTime with the stored
     * snooze time.
     */
    private static boolean updateAlarmTimeForSnooze(SharedPreferences prefs, AlarmBean alarm) {
        if (!hasAlarmBeenSnoozed(prefs, alarm.uuid)) {
            return false;
        }

        alarm.alarmTime = prefs.getLong(getAlarmPrefSnoozeTimeKey(alarm.uuid), -1);
        return true;
    }

    private static boolean hasAlarmBeenSnoozed(SharedPreferences prefs, String id) {
        Set<String> snoozedIds = prefs.getStringSet(ALARM_SNOOZE_IDS, null);
        return snoozedIds != null && snoozedIds.contains(id);
    }

    private static void clearSnoozePreference(final Context context, final SharedPreferences prefs, final String id) {
        Set<String> snoozedIds = new HashSet<>(prefs.getStringSet(ALARM_SNOOZE_IDS, new HashSet<String>()));
        if (snoozedIds.contains(id)) {
            final NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Snooze notifications use the uuid's hashCode as their id, the same scheme
            // clearAllSnoozePreferences uses.
            nm.cancel(id.hashCode());
        }

        SharedPreferences.Editor editor = prefs.edit();
        snoozedIds.remove(id);
        editor.putStringSet(ALARM_SNOOZE_IDS, snoozedIds);
        editor.remove(getAlarmPrefSnoozeTimeKey(id));
        editor.apply();
    }

    private static String getAlarmPrefSnoozeTimeKey(final String id) {
        return ALARM_SNOOZE_TIME + id;
    }

    /**
     * Broadcasts the alarmSet flag with the ALARM_CHANGED action: enableAlert sends true and
     * disableAlert sends false.
     */
    private static void setStatusBarIcon(Context context, boolean enabled) {
        Intent alarmChanged = new Intent(ALARM_CHANGED_ACTION);
        alarmChanged.putExtra(ALARM_SET_KEY, enabled);
        context.sendBroadcast(alarmChanged);
    }

    private static void clearAllSnoozePreferences(Context context, SharedPreferences prefs) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The stored set is only read here and its key is removed afterwards, so iterating it
        // directly leaves it unmodified.
        Set<String> snoozedIds = prefs.getStringSet(ALARM_SNOOZE_IDS, new HashSet<String>());
        SharedPreferences.Editor editor = prefs.edit();
        for (String snoozedId : snoozedIds) {
            // Snooze notifications are keyed by the uuid hash, as in clearSnoozePreference.
            int id = snoozedId.hashCode();
            nm.cancel(id);
            String alarmTimeKey = getAlarmPrefSnoozeTimeKey(snoozedId);
            editor.remove(alarmTimeKey);
        }
        editor.remove(ALARM_SNOOZE_IDS);
        editor.apply();
    }

    /**
     * Logs the row count and every row, deleted ones included.
     */
    private static void printAllData() {
        List<AlarmBean> alarmList = getAllAlarms();
        LogUtil.d(TAG, "alarm size " + alarmList.size());
        for (AlarmBean bean : alarmList) {
            LogUtil.d(TAG, "[alarm %s]", bean);
        }
    }
}
