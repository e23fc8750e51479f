package com.torsazo.assistant.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * From the Dialogue page's menu, the alarm list shows the alarms; its switch and delete change
 * them, their schedule and the server's copy.
 */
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

    /** The clock alarm set for wall-clock time (the app also keeps an elapsed-time model update alarm). */
    private static ShadowAlarmManager.ScheduledAlarm clockAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.type == AlarmManager.RTC_WAKEUP) {
                return alarm;
            }
        }
        return null;
    }

    /** The account's alarm on the sync server, or null. */
    private static JsonObject onServer(String session, String uuid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "https://sync.vendor-one.example/v1/api/users/me/alarm/history?updated_at=0").openConnection();
        c.setRequestProperty("Token", session);
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            for (JsonElement e : JsonParser.parseString(s.next()).getAsJsonObject().getAsJsonArray("items")) {
                if (uuid.equals(e.getAsJsonObject().get("id").getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void listShowsTogglesAndDeletesAlarms() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("alarms@mail.example", "e10adc3949ba59abbe56e057f20f883e", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        info.email = "alarms@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 8);
        tomorrow.set(Calendar.MINUTE, 0);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        long eight = tomorrow.getTimeInMillis();
        storeAlarm("alarm-a", eight);
        storeAlarm("alarm-b", eight + 3600_000);

        // The app's start, the Dialogue page, and its menu's alarm entry.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.dialogue_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).getNextStartedActivity(); // drop anything the start opened
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(1, 0);
        AlarmListActivity activity = Robolectric.buildActivity(AlarmListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);

        // The first row (alarm-a, the earlier time) is switched off.
        ((SwitchButton) list.getChildAt(0).findViewById(R.id.status)).setChecked(false);
        assertEquals(0, stored("alarm-a").isActive);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertEquals(eight + 3600_000, clockAlarm(alarms).triggerAtTime);
        waitFor(() -> {
            try {
                JsonObject a = onServer(info.sessionId, "alarm-a");
                return a != null && a.getAsJsonObject("content").get("isActive").getAsInt() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        // Edit mode: the second row's delete icon, confirmed, deletes alarm-b.
        shadowOf(activity).clickMenuItem(R.id.action);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(1).findViewById(R.id.icon).performClick();
        View submit = ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit);
        submit.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, stored("alarm-b").syncOpt);
        assertNull(clockAlarm(alarms));
        waitFor(() -> {
            try {
                JsonObject b = onServer(info.sessionId, "alarm-b");
                return b != null && b.get("sync_opt").getAsInt() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
