package com.torsazo.assistant.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** D1: the alarm list shows the alarms; its switch and delete change them and their schedule. */
@RunWith(RobolectricTestRunner.class)
public class AlarmListActivityTest {

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void storeAlarm(String uuid, long time) {
        VoiceItem<AlarmContent> item = new VoiceItem<>();
        item.id = uuid;
        item.content = new AlarmContent();
        item.content.alarmTime = time;
        item.content.isActive = 1;
        item.content.tag = uuid;
        item.content.repeatDays = "";
        Injection.providerDataManager().insertAlarmList(Collections.singletonList(new AlarmBean(item)))
                .toBlocking().first();
    }

    private static AlarmBean stored(String uuid) {
        Cursor cursor = Injection.providerDataManager().query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, "uuid = ?", new String[]{uuid});
        AlarmBean alarm = cursor.moveToFirst() ? new AlarmBean(cursor) : null;
        cursor.close();
        return alarm;
    }

    @Test
    public void listShowsTogglesAndDeletesAlarms() throws Exception {
        // TODO when the backend stand-in lands: start it, sign in, and check below that it got
        // the changes (DataSyncManager.pushAlarms).
        Application app = RuntimeEnvironment.getApplication();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        long eight = tomorrow.getTimeInMillis();
        storeAlarm("alarm-a", eight);
        storeAlarm("alarm-b", eight + 3600_000);

        AlarmListActivity activity = Robolectric.setupActivity(AlarmListActivity.class);
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // The first row (alarm-a, the earlier time) is switched off.
        ((SwitchButton) list.getChildAt(0).findViewById(R.id.status)).setChecked(false);
        assertEquals(0, stored("alarm-a").isActive);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(eight + 3600_000, alarms.peekNextScheduledAlarm().triggerAtTime);

        // Edit mode: the second row's delete icon, confirmed, deletes alarm-b.
        shadowOf(activity).clickMenuItem(R.id.action);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).findViewById(R.id.icon).performClick();
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit);
        submit.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, stored("alarm-b").syncOpt);
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
