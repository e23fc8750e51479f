package com.torsazo.assistant.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/** C6: a countdown is set, looked up and deleted; on time it rings and shows until stopped. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    @Before
    public void freshManager() throws Exception {
        // The singleton keeps the Application of the test that made it.
        Constructor<CountdownManagerImpl> constructor =
                CountdownManagerImpl.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        Class<?> holder = Class.forName(CountdownManagerImpl.class.getName() + "$SingletonHolder");
        Field instance = holder.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        instance.set(null, constructor.newInstance());
    }

    /** The countdown's alarm (the app keeps other alarms of its own), or null. */
    private static ShadowAlarmManager.ScheduledAlarm countdownAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = alarm.operation == null ? null : shadowOf(alarm.operation).getSavedIntent();
            if (intent != null && intent.getComponent() != null && CountdownTriggerService.class.getName()
                    .equals(intent.getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void countdownRingsUntilStopped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        CountdownManagerImpl countdown = CountdownManagerImpl.getInstance();

        assertTrue(countdown.addOrModifyCountdown(120_000));
        assertFalse(countdown.addOrModifyCountdown(60_000));
        int left = countdown.lookUpCountdown();
        assertTrue(left > 110 && left <= 120);
        assertTrue(countdown.deleteCountdown());
        assertNull(countdownAlarm(alarms));

        assertTrue(countdown.addOrModifyCountdown(60_000));
        ShadowAlarmManager.ScheduledAlarm alarm = countdownAlarm(alarms);
        Intent start = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(CountdownTriggerService.class.getName(), start.getComponent().getClassName());

        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(app.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ServiceController<CountdownTriggerService> service =
                Robolectric.buildService(CountdownTriggerService.class, start).create().startCommand(0, 1);

        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            shown = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(shown);
        assertEquals(CountDownActivity.class.getName(), shown.getComponent().getClassName());

        ActivityController<CountDownActivity> screen =
                Robolectric.buildActivity(CountDownActivity.class, shown).setup();
        assertFalse(countdown.hasCountDown());
        while (shadowOf(app).getNextStartedService() != null) {
            // drop the services the app started on its own
        }
        screen.get().findViewById(com.fet.speaker.R.id.stop).performClick();
        assertTrue(screen.get().isFinishing());
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("action_stop", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
