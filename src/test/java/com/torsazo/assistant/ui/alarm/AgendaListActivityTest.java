package com.torsazo.assistant.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.data.db.AgendaContract;
import com.torsazo.assistant.data.model.AgendaBean;
import com.torsazo.assistant.data.network.model.AgendaContent;
import com.torsazo.assistant.data.network.model.VoiceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.function.BooleanSupplier;

/** Agendas are listed, get a repeat rule, are marked done, and alert on time. */
@RunWith(RobolectricTestRunner.class)
public class AgendaListActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AgendaBean storedAgenda(String uuid) {
        Cursor cursor = Injection.providerDataManager().query("agendas",
                AgendaContract.AgendaColumns.QUERY_COLUMNS, "uuid = ?", new String[]{uuid});
        AgendaBean agenda = cursor.moveToFirst() ? new AgendaBean(cursor) : null;
        cursor.close();
        return agenda;
    }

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
    public void agendaIsListedRepeatedDoneAndAlerted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long remindTime = (System.currentTimeMillis() / 60_000 + 60) * 60_000;
        VoiceItem<AgendaContent> item = new VoiceItem<>();
        item.id = "agenda-1";
        item.syncOpt = 2;
        item.content = new AgendaContent();
        item.content.note = "Water the plants";
        item.content.remindTime = remindTime;
        AlarmController.getInstance().insertOrUpdateAgenda(new AgendaBean(item));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm next = clockAlarm(alarms);
        assertEquals(remindTime, next.triggerAtTime);

        AgendaListActivity activity = Robolectric.setupActivity(AgendaListActivity.class);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.getChildAt(0);
        assertEquals("Water the plants", ((TextView) row.findViewById(R.id.title)).getText().toString());

        // Edit mode: a row opens the repeat choice; "every day" is stored.
        activity.findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        ShadowActivity screen = shadowOf(activity);
        assertEquals(AgendaRepeatActivity.class.getName(),
                screen.getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.receiveResult(new Intent(activity, AgendaRepeatActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("params", new RepeatItem("Every day", "day", 1)));
        assertEquals("day", storedAgenda("agenda-1").repeatUnit);

        // The alert goes off and is shown.
        alarms.fireAlarm(clockAlarm(alarms));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification("agenda-1".hashCode());
        assertNotNull(shown);
        assertEquals("Water the plants", shadowOf(shown).getContentText());

        // Back in normal mode, the check box marks this occurrence done.
        activity.findViewById(R.id.action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list.layout(0, 0, 1000, 1000);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.done)).setChecked(true);
        waitFor(() -> storedAgenda("agenda-1").reminderTime == remindTime + 24L * 3600_000);
    }
}
