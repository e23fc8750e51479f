package com.torsazo.assistant.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.VoiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.Collections;

/** The next-alert rules of Alarms: repeat days and snoozes. */
@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    private static AlarmBean storeAlarm(String uuid, long time, String repeatDays) {
        VoiceItem<AlarmContent> item = new VoiceItem<>();
        item.id = uuid;
        item.content = new AlarmContent();
        item.content.alarmTime = time;
        item.content.isActive = 1;
        item.content.repeatDays = repeatDays;
        item.content.tag = "";
        item.syncOpt = 0;
        AlarmBean alarm = new AlarmBean(item);
        Injection.providerDataManager().insertAlarmList(Collections.singletonList(alarm))
                .toBlocking().first();
        return alarm;
    }

    private static ShadowAlarmManager alarmManager() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void repeatingAlarmGoesOffOnTheNearestRepeatDay() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        int today = midnight.get(Calendar.DAY_OF_WEEK);
        int yesterday = today == Calendar.SUNDAY ? Calendar.SATURDAY : today - 1;
        // Today's 00:00 has passed, so yesterday's weekday six days on comes before next week's
        // today.
        storeAlarm("repeat-1", midnight.getTimeInMillis(), today + "," + yesterday);

        Alarms.setNextAlert(app);

        midnight.add(Calendar.DAY_OF_YEAR, 6);
        ShadowAlarmManager.ScheduledAlarm next = alarmManager().getNextScheduledAlarm();
        assertEquals(midnight.getTimeInMillis(), next.triggerAtTime);
        Intent alert = shadowOf(next.operation).getSavedIntent();
        assertEquals("com.fet.speaker.ALARM_ALERT", alert.getAction());
        assertEquals(app.getPackageName(), alert.getPackage());
    }

    @Test
    public void snoozedOneShotAlarmGoesOffAtTheSnoozeTime() {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        storeAlarm("once-1", now - 60_000, "");
        long snoozeTime = now + 10 * 60_000;

        Alarms.saveSnoozeAlert(app, "once-1", snoozeTime);
        assertEquals(snoozeTime, alarmManager().getNextScheduledAlarm().triggerAtTime);

        // An empty id clears every snooze; the past alarm is then not scheduled.
        Alarms.saveSnoozeAlert(app, null, -1);
        assertNull(alarmManager().getNextScheduledAlarm());
    }

    @Test
    public void reEnabledOneShotAlarmDaysOldGoesOffAtItsTimeWithinTheNextDay() {
        long day = 24L * 60 * 60 * 1000;
        long time = System.currentTimeMillis() - 3 * day + 60 * 60_000;
        storeAlarm("once-2", time, "");

        Alarms.enableAlarm(RuntimeEnvironment.getApplication(), "once-2", true);

        assertEquals(time + 3 * day, alarmManager().getNextScheduledAlarm().triggerAtTime);
    }
}
