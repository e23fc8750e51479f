package com.torsazo.assistant.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AlarmBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** An alarm made on the detail screen is stored, scheduled, and shown when it fires. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDetailActivityTest {

    /** The clock alarm set for wall-clock time (the app also keeps an elapsed-time model update alarm). */
    private static ShadowAlarmManager.ScheduledAlarm clockAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.type == AlarmManager.RTC_WAKEUP) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void savingWithoutATimeIsRefused() {
        AlarmDetailActivity activity = Robolectric.setupActivity(AlarmDetailActivity.class);

        shadowOf(activity).clickMenuItem(com.torsazo.assistant.R.id.action);

        assertEquals(activity.getString(R.string.alarm_tips_no_time), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void newAlarmIsScheduledAndShownWhenItFires() {
        Application app = RuntimeEnvironment.getApplication();
        AlarmDetailActivity activity = Robolectric.setupActivity(AlarmDetailActivity.class);
        ShadowActivity screen = shadowOf(activity);
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR_OF_DAY, 1);

        activity.findViewById(R.id.layout_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(inAnHour.get(Calendar.HOUR_OF_DAY), inAnHour.get(Calendar.MINUTE));
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        // Taps come frames apart: the views' click debouncing lets the next tap through then.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.layout_repeat).performClick();
        assertEquals(AlarmRepeatActivity.class.getName(),
                screen.getNextStartedActivityForResult().intent.getComponent().getClassName());
        String everyDay = "1,2,3,4,5,6,7";
        screen.receiveResult(new Intent(activity, AlarmRepeatActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("params", everyDay));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.layout_tag).performClick();
        screen.receiveResult(new Intent(activity, AlarmTagActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("params", "Gym"));

        screen.clickMenuItem(com.torsazo.assistant.R.id.action);
        assertTrue(activity.isFinishing());

        Cursor cursor = Injection.providerDataManager().query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, null, null);
        assertTrue(cursor.moveToFirst());
        AlarmBean stored = new AlarmBean(cursor);
        cursor.close();
        assertEquals("Gym", stored.tag);
        assertEquals(everyDay, stored.repeatDays);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = clockAlarm(alarms);
        inAnHour.set(Calendar.SECOND, 0);
        inAnHour.set(Calendar.MILLISECOND, 0);
        assertEquals(inAnHour.getTimeInMillis(), next.triggerAtTime);

        alarms.fireAlarm(next);
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification(stored.uuid.hashCode());
        assertEquals("Gym", shadowOf(shown).getContentText());
    }
}
