/*
 * Keeps agenda reminders in the "agendas" table in step with one exact alarm. Rows carry a
 * sync_opt flag: writes here set 1 for a deletion and 2 for a change, and syncCompleted deletes
 * the 1s and resets the 2s to 0. Every write path ends in setNextAlert, which scans snoozed and
 * active agendas for the earliest future time and arms or cancels the single alarm under request
 * code 100011. Status changes go through the static AGENDA_TASKS list, so only one runs at a time
 * and only the newest waiting change runs next. Snooze state lives in the "snooze_agendas"
 * preferences as an id set plus one time key per id.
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
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.db.AgendaContract;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.push.DataSyncManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Defines APIs for accessing agenda's database.
 */
class Agendas {
    /**
     * Status changes waiting or running; a non-empty list means one is in flight. Each finished
     * change removes entry 0, and maybeExecuteNextTask cuts the rest down to the newest.
     */
    private static final List<Task> AGENDA_TASKS = new ArrayList<>();

    /**
     * Reads every row whatever its sync_opt or checked value; only printAllData uses it.
     */
    private static List<AgendaBean> getAllAgendas() {
        Cursor cursor = null;
        List<AgendaBean> agendas = new ArrayList<>();
        try {
            cursor = Injection.providerDataManager().query("agendas",
                    AgendaContract.AgendaColumns.QUERY_COLUMNS, null, null);
            if (null != cursor && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    agendas.add(new AgendaBean(cursor));
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return agendas;
    }

    /**
     * Returns the row with this uuid regardless of sync_opt or checked, or null when there is
     * none; the cursor is closed on every path.
     */
    private static AgendaBean getAgenda(String agendaId) {
        Cursor cursor = null;
        try {
            cursor = Injection.providerDataManager()
                    .query("agendas", AgendaContract.AgendaColumns.QUERY_COLUMNS,
                            "uuid = ?", new String[]{agendaId});
            if (null != cursor) {
                return cursor.moveToFirst() ? new AgendaBean(cursor) : null;
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Schedules the alert of the next upcoming agenda, or cancels it when there is none.
     *
     * @param context application context
     */
    static void setNextAlert(final Context context) {
        LogUtil.d("Agendas", "setNextAlert");
        AgendaBean next = calculateNextAlert(context);
        if (next != null) {
            // next.reminderTime may already hold a snooze time, which calculateNextAlert puts
            // there in memory.
            enableAlert(context, next, next.reminderTime);
        } else {
            disableAlert(context);
        }
    }

    private static void enableAlert(Context context, final AgendaBean agenda, long atTimeInMillis) {
        LogUtil.d("Agendas", "enableAlert [%s], %s", agenda, atTimeInMillis);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The package makes the broadcast explicit, so the manifest receiver gets it on API 26+.
        Intent intent = new Intent("com.fet.speaker.AGENDA_ALERT").setPackage(context.getPackageName());
        Parcel out = Parcel.obtain();
        agenda.writeToParcel(out, 0);
        out.setDataPosition(0);
        // The agenda travels as raw Parcel bytes, so a receiver must unmarshall them and read
        // fields in writeToParcel's order; changing that method changes this extra's format.
        intent.putExtra("intent.extra.agenda_raw", out.marshall());
        LogUtil.d("Agendas", "put extra no error");

        // Action, package and request code 100011 identify the single alarm. PendingIntent
        // matching ignores extras, so FLAG_CANCEL_CURRENT drops the old one and the new agenda
        // bytes take effect.
        PendingIntent sender = PendingIntent.getBroadcast(context, 100011, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        // From KitKat set() may be deferred by the system, so setExact keeps the reminder on time;
        // RTC_WAKEUP wakes the device at that wall-clock time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, atTimeInMillis, sender);
        }

        setStatusBarIcon(context, true);
    }

    /**
     * Cancels the pending agenda alert.
     */
    static void disableAlert(Context context) {
        LogUtil.d("Agendas", "disableAlert");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // This intent matches the one in enableAlert on action, package and request code, which is
        // all PendingIntent compares, so cancel removes the armed alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 100011,
                new Intent("com.fet.speaker.AGENDA_ALERT").setPackage(context.getPackageName()),
                PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(sender);
        setStatusBarIcon(context, false);
    }

    private static AgendaBean calculateNextAlert(final Context context) {
        LogUtil.d("Agendas", "calculateNextAlert");
        AgendaBean atAgenda = null;

        // Starts at Long.MAX_VALUE so the first future reminder seen becomes the candidate.
        long minTime = Long.MAX_VALUE;
        long now = System.currentTimeMillis();

        // Collect the snoozed agendas that still exist, dropping the snooze of deleted ones.
        Set<AgendaBean> daysOfWeekAgendas = new HashSet<>();
        // Whether an agenda found both as snoozed and by the query below ends up once or twice in
        // the set depends on AgendaBean's equals and hashCode.
        final SharedPreferences prefs = context.getSharedPreferences("snooze_agendas",
                Context.MODE_PRIVATE);
        Set<String> snoozedAgendas = prefs.getStringSet("agenda_snooze_ids",
                new HashSet<String>());
        for (String agendaId : snoozedAgendas) {
            AgendaBean agenda = getAgenda(agendaId);
            // sync_opt 1 marks a deleted row; a missing or deleted agenda loses its snooze instead
            // of being scheduled.
            if (agenda != null && agenda.syncOpt != 1) {
                daysOfWeekAgendas.add(agenda);
            } else {
                disableSnoozeAlert(context, agendaId);
            }
        }
        // Add all agendas that are neither deleted nor done.
        String[] qSelectionArgs = new String[2];
        // Both placeholders take "1", so rows whose sync_opt or checked is 1 are left out.
        qSelectionArgs[0] = String.valueOf(1);
        qSelectionArgs[1] = String.valueOf(1);

        Cursor cursor = null;
        try {
            cursor = Injection.providerDataManager().query(
                    "agendas", AgendaContract.AgendaColumns.QUERY_COLUMNS,
                    "sync_opt != ? And checked != ? ", qSelectionArgs
            );
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        AgendaBean agenda = new AgendaBean(cursor);
                        daysOfWeekAgendas.add(agenda);
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // Iterate through the agendas and find the one that goes off first.
        for (AgendaBean a : daysOfWeekAgendas) {
            LogUtil.d("Agendas",
                    "calculateNextAlert------syncOpt" + a.syncOpt);
            // A snoozed agenda goes off at its snooze time; a snooze that has passed no longer
            // applies.
            long storedReminderTime = a.reminderTime;
            // Example: a stored reminder of 09:00 with a snooze time of 08:10 and now at 08:00
            // gives 08:10. With a snooze time of 07:50, or -1 when the time key is missing, the
            // stored 09:00 comes back. Unsnoozed agendas keep their stored time, and these changes
            // stay on the in-memory bean.
            updateAlarmTimeForSnooze(prefs, a);
            if (a.reminderTime < System.currentTimeMillis()) {
                a.reminderTime = storedReminderTime;
            }
            if (a.reminderTime < System.currentTimeMillis()) {
                // The reminder time has passed: move a repeating agenda to its next occurrence.
                if (a.isRepeatSet()) {
                    // Writes the next occurrence asynchronously; when that finishes, setNextAlert
                    // runs again, so this pass just skips the agenda. A past agenda that does not
                    // repeat is simply skipped.
                    enableAgendaInternal(context, a.uuid, true);
                }
                continue;
            }
            // Strict less-than keeps the first of equal times, and HashSet order is unspecified,
            // so ties pick an arbitrary agenda.
            if (a.reminderTime < minTime) {
                // Update the minTime.
                minTime = a.reminderTime;
                atAgenda = a;
            }
        }

        return atAgenda;
    }

    /**
     * Queues a status change for the given agenda and runs it at once when no other
     * change is pending.
     */
    static void enableAgenda(final Context context, final String id,
            final boolean enabled) {
        // oldSize is read before the add, so a value above 0 means a change is already running.
        // This one then waits, and maybeExecuteNextTask later runs it only if it is the newest.
        int oldSize = AGENDA_TASKS.size();
        AGENDA_TASKS.add(new Task(id, enabled));
        if (oldSize > 0) {
            return;
        }

        AgendaBean agenda = getAgenda(id);
        // A non-repeating, done or deleted agenda is always marked done.
        if (agenda != null && (!agenda.isRepeatSet() || agenda.checked == 1 ||
                agenda.syncOpt == 1)) {
            enableAgendaInternal(context, id, false);
        } else {
            // For a repeating agenda that is neither done nor deleted, the flag is inverted: true
            // marks it done, false moves it to its next occurrence. A missing id also lands here;
            // enableAgendaInternal then raises "No specified agenda" and the error callback drops
            // the task.
            enableAgendaInternal(context, id, !enabled);
        }
    }

    private static void enableAgendaInternal(final Context context, final String agendaId,
            final boolean enabled) {
        // On the IO scheduler this reads the agenda, builds the rows to write, inserts them, then
        // re-arms the alarm and pushes notes. On the UI scheduler it broadcasts each written row
        // and moves the queue on.
        Observable.just(agendaId)
                .flatMap(new Func1<String, Observable<List<AgendaBean>>>() {
                    @Override
                    public Observable<List<AgendaBean>> call(String agendaId) {
                        AgendaBean agenda = getAgenda(agendaId);

                        LogUtil.d("Agendas",
                                "enableAgendaInternal agenda: " + agenda + ", enabled: "
                                        + enabled);

                        if (agenda == null) {
                            // Thrown inside flatMap, this reaches the error callback below rather
                            // than the caller.
                            throw new IllegalStateException("No specified agenda.");
                        }

                        // sync_opt 2 marks the row as changed, for syncCompleted to reset to 0.
                        agenda.syncOpt = 2;
                        List<AgendaBean> agendas = new ArrayList<>();
                        if (enabled) {
                            agenda.checked = 0;
                            // A row named by derivedUuid is reused even when it is marked deleted.
                            // Without one, a clone keeps the source uuid, so the write targets the
                            // same id.
                            AgendaBean derivedAgenda = queryDerivedUuid(context, agenda);
                            if (derivedAgenda == null) {
                                derivedAgenda = agenda.clone();
                                derivedAgenda.uuid = agendaId;
                                LogUtil.d("Agendas",
                                        "Create a new repeat agenda, uuid = " +
                                                derivedAgenda.uuid);
                            } else {
                                LogUtil.d("Agendas",
                                        "Reuse previous deleted repeat agenda.");
                            }
                            // The first step starts from the source agenda's time, not from the
                            // reused row's.
                            derivedAgenda.reminderTime = calculateNextReminderTime(agenda.reminderTime, agenda.repeatUnit, agenda.repeatVal);

                            // Make sure the agenda has a proper alart time
                            long now = System.currentTimeMillis();
                            // Example: a daily agenda last due at 08:00 three days ago, with now
                            // at 12:00 today, steps to two days ago on the line above, then loops
                            // on to 08:00 tomorrow.
                            while (agenda.isRepeatSet() && derivedAgenda.reminderTime < now) {
                                derivedAgenda.reminderTime = calculateNextReminderTime(derivedAgenda.reminderTime, agenda.repeatUnit, agenda.repeatVal);
                            }
                            derivedAgenda.checked = 0;
                            derivedAgenda.updatedAt = System.currentTimeMillis();
                            derivedAgenda.syncOpt = 2;
                            agendas.add(derivedAgenda);
                        } else {
                            // The done path writes back the source row itself with checked set to
                            // 1.
                            agenda.checked = 1;
                            LogUtil.d("Agendas",
                                    "enableAgendaInternal agenda: " + agenda
                                            + ", enabled: " + enabled + agenda.isDone());
                            agendas.add(agenda);
                        }
                        return Injection.providerDataManager().insertNoteList(agendas);
                    }
                })
                .map(new Func1<List<AgendaBean>, List<AgendaBean>>() {
                    @Override
                    public List<AgendaBean> call(List<AgendaBean> agendas) {
                        // Runs after the insert has emitted, so the alarm scan sees the new rows.
                        setNextAlert(context);
                        DataSyncManager.getInstance().pushNotes(context);
                        return agendas;
                    }
                })
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<List<AgendaBean>>() {
                    @Override
                    public void call(List<AgendaBean> agenda) {
                        LogUtil.d("Agendas", "success change agenda " +
                                "status.");
                        for (AgendaBean a : agenda) {
                            notifyAgendaInsertOrUpdate(context, a);
                        }
                        // Success and failure both drop the finished entry and start the next, so
                        // a failed change does not hold up later ones.
                        if (AGENDA_TASKS.size() > 0) {
                            AGENDA_TASKS.remove(0);
                        }
                        maybeExecuteNextTask(context);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("Agendas", "error change agenda status.",
                                throwable);
                        if (AGENDA_TASKS.size() > 0) {
                            AGENDA_TASKS.remove(0);
                        }
                        maybeExecuteNextTask(context);
                    }
                });
    }

    private static void maybeExecuteNextTask(final Context context) {
        // Keeps only the newest waiting change: once A is removed from [A, B, C], the list [B, C]
        // becomes [C], B is dropped, and C stays at index 0 while it runs.
        if (!AGENDA_TASKS.isEmpty()) {
            Task task = AGENDA_TASKS.get(AGENDA_TASKS.size() - 1);
            AGENDA_TASKS.clear();
            AGENDA_TASKS.add(task);
            AgendaBean agenda = getAgenda(task.agendaId);
            if (agenda != null && (!agenda.isRepeatSet() || agenda.checked == 1 ||
                    agenda.syncOpt == 1)) {
                enableAgendaInternal(context, task.agendaId, false);
            } else {
                // Inverted as in enableAgenda, so a queued change acts as it would at once.
                enableAgendaInternal(context, task.agendaId, !task.status);
            }
        }
    }

    private static AgendaBean queryDerivedUuid(final Context context,
            final AgendaBean agenda) {
        // Returns null when the agenda has no derived uuid or no row matches; a match is returned
        // whatever its sync_opt.
        if (TextUtils.isEmpty(agenda.derivedUuid)) {
            return null;
        }
        Cursor c = Injection.providerDataManager().query(
                "agendas", AgendaContract.AgendaColumns.QUERY_COLUMNS,
                "uuid = ?", new String[]{agenda.derivedUuid});
        AgendaBean derivedAgenda = null;
        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    derivedAgenda = new AgendaBean(c);
                }
            } finally {
                c.close();
            }
        }

        return derivedAgenda;
    }

    private static void notifyAgendaInsertOrUpdate(Context context, AgendaBean agenda) {
        LogUtil.d("Agendas", "notifyAgendaInsertOrUpdate %s", agenda);
        // A local broadcast stays inside this app process and carries the agenda under "params".
        Intent intent = new Intent("action.UPDATE_AGENDA");
        intent.putExtra("params", agenda);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static long calculateNextReminderTime(long now, String repeatUnit,
            int repeatVal) {

        // The parameter named now is the previous reminder time. Day and week add fixed 24-hour
        // and 7-day spans and ignore repeatVal, so across a daylight-saving change the local clock
        // time moves by an hour. An unknown unit returns the time unchanged.
        if ("day".equals(repeatUnit)) {
            now += TimeUnit.DAYS.toMillis(1);
        } else if ("week".equals(repeatUnit)) {
            now += TimeUnit.DAYS.toMillis(7);
        } else if ("month".equals(repeatUnit)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            // repeatVal is split into years and months, e.g. 14 gives 1 year and 2 months; Jan 31
            // plus one month lands on the last day of February.
            int years = repeatVal / 12;
            int month = repeatVal % 12;
            c.add(Calendar.YEAR, years);
            // add() carries a month past December into the next year and keeps the day within
            // the month.
            c.add(Calendar.MONTH, month);
            now = c.getTimeInMillis();
        } else if ("year".equals(repeatUnit)) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            // Adding years keeps the day valid too: Feb 29 plus one year gives Feb 28.
            c.add(Calendar.YEAR, repeatVal);
            now = c.getTimeInMillis();
        }
        return now;
    }

    private static boolean updateAlarmTimeForSnooze(SharedPreferences prefs, AgendaBean a) {
        // Overwrites reminderTime only for a snoozed uuid, with -1 when the snooze time key is
        // missing; the return value says whether it did.
        boolean snoozed = hasAlarmBeenSnoozed(prefs, a.uuid);
        if (!snoozed) {
            return false;
        }
        long time = prefs.getLong(getAlarmPrefSnoozeTimeKey(a.uuid), -1);
        a.reminderTime = time;
        return true;
    }

    private static void disableSnoozeAlert(final Context context, final String agendaId) {
        SharedPreferences prefs = context.getSharedPreferences("snooze_agendas",
                Context.MODE_PRIVATE);
        // Only clear the snooze if this agenda was snoozed
        boolean snoozed = hasAlarmBeenSnoozed(prefs, agendaId);
        if (snoozed) {
            clearSnoozePreference(context, prefs, agendaId);
        }
    }

    private static boolean hasAlarmBeenSnoozed(SharedPreferences prefs, String uuid) {

        // A null default separates a missing set from an empty one, and both give false.
        Set<String> snoozedAgendes = prefs.getStringSet("agenda_snooze_ids", null);
        return snoozedAgendes != null && snoozedAgendes.contains(uuid);
    }

    private static void clearSnoozePreference(final Context context,
                                             final SharedPreferences prefs,
                                             final String uuid) {
        // Copy the set: the instance returned by the preferences must not be modified.
        Set<String> snoozedAgendas = new HashSet<>(
                prefs.getStringSet("agenda_snooze_ids", new HashSet<String>()));
        if (snoozedAgendas.contains(uuid)) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(
                            Context.NOTIFICATION_SERVICE);
            // Whatever posts the snooze notification must use uuid.hashCode() as its id for this
            // cancel to match.
            notificationManager.cancel(uuid.hashCode());
        }

        // Clear everything from prefs that was stored for this uuid.
        SharedPreferences.Editor editor = prefs.edit();
        snoozedAgendas.remove(uuid);
        editor.putStringSet("agenda_snooze_ids", snoozedAgendas);
        // And remove the snooze preference particular to this uuid.
        editor.remove(getAlarmPrefSnoozeTimeKey(uuid));

        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the next read here already sees the change.
        editor.apply();

    }

    private static String getAlarmPrefSnoozeTimeKey(String uuid) {
        // There is no separator: uuid "abc" gives the key "agenda_snooze_timeabc".
        return "agenda_snooze_time" + uuid;
    }

    /**
     * Tells the StatusBar whether the alarm is enabled or disabled
     */
    private static void setStatusBarIcon(Context context, boolean on) {
        Intent alarmChanged = new Intent("android.intent.action.ALARM_CHANGED");
        alarmChanged.putExtra("alarmSet", on);
        context.sendBroadcast(alarmChanged);
    }

    // insert or update the specified agenda.
    static void insertOrUpdateAgenda(final Context context, final AgendaBean agenda) {
        // No subscribeOn or observeOn is applied, so the threads come from insertNoteList's
        // Observable and the caller. doOnNext pushes notes and re-arms the alarm before the
        // subscriber broadcasts the agenda passed in, not the emitted list.
        LogUtil.d("Agendas", "insertOrUpdateAgenda %s", agenda);
        List<AgendaBean> newAgendas = new ArrayList<>();
        newAgendas.add(agenda);
        Injection.providerDataManager().insertNoteList(newAgendas)
                .doOnNext(new Action1<List<AgendaBean>>() {
                    @Override
                    public void call(List<AgendaBean> newAgendas) {
                        DataSyncManager.getInstance().pushNotes(context);
                        Agendas.setNextAlert(context);
                    }
                })
                .subscribe(new Action1<List<AgendaBean>>() {
                    @Override
                    public void call(List<AgendaBean> list) {
                        LogUtil.d("Agendas",
                                "success insert or update agenda");
                        notifyAgendaInsertOrUpdate(context, agenda);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.e("Agendas",
                                "error insert or update agenda", throwable);

                    }
                });
    }

    static void deleteAgenda(final Context context, final String uuid) {
        ContentValues values = new ContentValues(1);
        // This is a soft delete: the row stays, marked 1, until syncCompleted removes it. The
        // alarm is then recalculated, which also clears this agenda's snooze.
        values.put("sync_opt", 1);
        Injection.providerDataManager().update(
                "agendas",
                values,
                "uuid = ?",
                new String[]{uuid});

        setNextAlert(context);
        printAllData();
        DataSyncManager.getInstance().pushNotes(context);
    }

    static void deleteAll(final Context context) {
        ContentValues values = new ContentValues(1);
        // Marks every row not already deleted, so setNextAlert then finds nothing to arm and
        // cancels the alarm.
        values.put("sync_opt", 1);
        Injection.providerDataManager().update(
                "agendas",
                values,
                "sync_opt != ?",
                new String[]{String.valueOf(1)});

        setNextAlert(context);
        printAllData();
        DataSyncManager.getInstance().pushNotes(context);
    }

    static void syncCompleted(final Context context) {
        LogUtil.d("Agendas", "syncCompleted");
        printAllData();
        DataManager dm = Injection.providerDataManager();
        String selection = "sync_opt = ?";
        String[] selectionArg = new String[1];
        selectionArg[0] = String.valueOf(1);
        // Deletes the rows marked 1 first, then resets the 2s to 0. The one-element argument array
        // is reused, its value changing from "1" to "2" before the update.
        dm.delete("agendas", selection, selectionArg);

        selection = "sync_opt = ?";
        ContentValues values = new ContentValues(1);
        values.put("sync_opt", 0);
        selectionArg[0] = String.valueOf(2);
        dm.update("agendas", values, selection, selectionArg);
        Agendas.setNextAlert(context);
        printAllData();
    }

    private static void printAllData() {
        // Skips the full table read when debug logging is off.
        if (!LogUtil.isDebug()) {
            return;
        }
        List<AgendaBean> agendas = getAllAgendas();
        LogUtil.d("Agendas", "agenda size " + agendas.size());
        for (AgendaBean a : agendas) {
            LogUtil.d("Agendas", a.toString());
        }
    }

    private static class Task {
        /**
         * status holds the enabled flag given to enableAgenda.
         */
        String agendaId;
        boolean status;

        Task(String agendaId, boolean status) {
            this.agendaId = agendaId;
            this.status = status;
        }
    }
}
