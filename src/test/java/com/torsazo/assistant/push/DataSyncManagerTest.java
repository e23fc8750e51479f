package com.torsazo.assistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.db.AlarmClockContract;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmDetailActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

/**
 * DataSyncManager in the running app with a logged-in user, against the data-sync stand-in:
 * an alarm saved in the app goes up and a fresh install pulls it down; a note ticked done goes up
 * as done; the dialogue page pulls every page of alarms and notes and the new queries; a later
 * sync asks only for what changed.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncManagerTest {
    private static final String SYNC = "https://sync.vendor-one.example/v1/api/users/me/";

    private Application mApp;
    private BackendStandIn mBackend;
    private String mSession;
    private String mWwid;

    @Before
    public void setUp() throws Exception {
        mBackend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
        // a new process would open this test's database
        Field dm = DataManagerImpl.class.getDeclaredField("sInstance");
        dm.setAccessible(true);
        dm.set(null, null);
    }

    private void logIn(String user) {
        AccountInfo info = new AccountInfo();
        mSession = mBackend.registerAndLogIn(user, "e10adc3949ba59abbe56e057f20f883e", "android");
        mWwid = mBackend.accounts.wwidOf(mSession);
        info.sessionId = mSession;
        info.wwid = mWwid;
        info.email = user;
        AccountPreferenceHelper.setAccountInfo(info);
    }

    private MainActivity launch() {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String http(String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(SYNC + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Token", mSession);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** An alarm as another phone of the account uploads it, changed at the given time. */
    private static JsonObject alarm(String id, String tag, long updatedAt) {
        JsonObject content = new JsonObject();
        content.addProperty("alarmTime", updatedAt + 86_400_000L);
        content.addProperty("isActive", 1);
        content.addProperty("tag", tag);
        content.addProperty("repeat_days", "");
        content.addProperty("updatedAt", updatedAt);
        return item(id, content);
    }

    private static JsonObject item(String id, JsonObject content) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("sync_opt", 0);
        item.add("content", content);
        return item;
    }

    private static String items(JsonObject... items) {
        JsonArray list = new JsonArray();
        for (JsonObject i : items) list.add(i);
        JsonObject body = new JsonObject();
        body.add("items", list);
        return body.toString();
    }

    private static List<AlarmBean> storedAlarms() {
        List<AlarmBean> alarms = new ArrayList<>();
        try (Cursor c = Injection.providerDataManager().query("alarms",
                AlarmClockContract.AlarmClockColumns.ALARM_QUERY_COLUMNS, null, null)) {
            while (c.moveToNext()) alarms.add(new AlarmBean(c));
        }
        return alarms;
    }

    private static int rows(String table) {
        try (Cursor c = Injection.providerDataManager().query(table, new String[]{"uuid"}, null, null)) {
            return c.getCount();
        }
    }

    private Set<String> listenFor(String... actions) {
        Set<String> got = new CopyOnWriteArraySet<>();
        IntentFilter filter = new IntentFilter();
        for (String a : actions) filter.addAction(a);
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        return got;
    }

    // Push, and the round trip: an alarm saved in the app is uploaded; an install
    // with no local data pulls it back down from the server.
    @Test
    public void alarmSavedInTheAppIsUploadedAndAFreshInstallSyncsItDown() throws Exception {
        logIn("roundtrip@mail.example");
        Set<String> loaded = listenFor("action.FINISH_LOAD_DATA");
        MainActivity main = launch();
        main.findViewById(R.id.dialogue_ll).performClick();
        // the page's and the list's first syncs land before the alarm is made, so none of them
        // brings it down after the "fresh install" below
        waitFor(() -> !loaded.isEmpty());
        shadowOf(main).clickMenuItem(1);
        Intent listIntent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AlarmListActivity.class.getName(), listIntent.getComponent().getClassName());
        AlarmListActivity list = Robolectric.buildActivity(AlarmListActivity.class, listIntent).setup().get();
        View loading = list.findViewById(R.id.loading);
        waitFor(() -> loading.getVisibility() == View.GONE);
        list.findViewById(R.id.add).performClick();
        AlarmDetailActivity detail = Robolectric.buildActivity(AlarmDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Calendar inAnHour = Calendar.getInstance();
        inAnHour.add(Calendar.HOUR_OF_DAY, 1);
        detail.findViewById(R.id.layout_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(inAnHour.get(Calendar.HOUR_OF_DAY), inAnHour.get(Calendar.MINUTE));
        picker.getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(detail).clickMenuItem(com.torsazo.assistant.R.id.action);

        AlarmBean saved = storedAlarms().get(0);
        waitFor(() -> {
            try {
                return http("GET", "alarm/history?updated_at=0&page_size=50", null).contains(saved.uuid);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });

        // a fresh install: no local alarms and no sync cursor
        Injection.providerDataManager().clearTable("alarms");
        VoicePreferenceHelper.setLastFetchTime("alarm", 0);
        AlarmListActivity again = Robolectric.buildActivity(AlarmListActivity.class, listIntent).setup().get();
        RecyclerView shown = again.findViewById(R.id.list);
        waitFor(() -> shown.getAdapter().getItemCount() == 1);
        AlarmBean synced = storedAlarms().get(0);
        assertEquals(saved.uuid, synced.uuid);
        assertEquals(saved.alarmTime, synced.alarmTime);
        assertEquals(saved.updatedAt, synced.updatedAt);
    }

    // Push of a note: a note pulled from the server and ticked done on the agenda list goes
    // back up as done.
    @Test
    public void noteTickedDoneInTheAppIsUploadedAsDone() throws Exception {
        logIn("notes@mail.example");
        long now = System.currentTimeMillis();
        JsonObject note = new JsonObject();
        note.addProperty("remindTime", now + 3_600_000L);
        note.addProperty("note", "call mum");
        note.addProperty("checked", 0);
        note.addProperty("updatedAt", now - 60_000L);
        http("POST", "voice_note", items(item("note-1", note)));
        MainActivity main = launch();
        shadowOf(main).clickMenuItem(2);
        AgendaListActivity list = Robolectric.buildActivity(AgendaListActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        RecyclerView rows = list.findViewById(R.id.list);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);

        ((CheckBox) rows.getChildAt(0).findViewById(R.id.done)).setChecked(true);

        waitFor(() -> {
            try {
                return http("GET", "voice_note/history?updated_at=0&page_size=50", null)
                        .contains("\"checked\":1");
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    // Pull: the dialogue page of a logged-in user pulls every page (50 a page) of the
    // account's alarms and notes and its new voice queries, and says so by broadcast.
    @Test
    public void dialoguePagePullsEveryPageOfAlarmsAndNotesAndTheNewQueries() throws Exception {
        logIn("pages@mail.example");
        long edited = System.currentTimeMillis() - 3_600_000L;
        JsonObject[] alarms = new JsonObject[60];
        JsonObject[] notes = new JsonObject[60];
        for (int i = 0; i < 60; i++) {
            alarms[i] = alarm("alarm-" + i, "tag " + i, edited + i * 1000L);
            JsonObject note = new JsonObject();
            note.addProperty("remindTime", edited + 86_400_000L + i);
            note.addProperty("note", "note " + i);
            note.addProperty("updatedAt", edited + i * 1000L);
            notes[i] = item("note-" + i, note);
        }
        http("POST", "alarm", items(alarms));
        http("POST", "voice_note", items(notes));
        JsonObject query = new JsonObject();
        query.addProperty("user_id", mWwid);
        query.addProperty("appkey", "vpa");
        query.addProperty("query_str", "what time is it");
        query.addProperty("query_time", edited);
        query.addProperty("msg_id", "speaker-msg-1");
        mBackend.sync.put(mWwid, "voice_query", item("query-1", query));
        Set<String> broadcasts = listenFor("action.PUSH_ALARM_INSERT", "action.PUSH_NOTE_INSERT",
                "action.PUSH_QUERY_INSERT");

        MainActivity main = launch();
        main.findViewById(R.id.dialogue_ll).performClick();

        waitFor(() -> broadcasts.size() == 3);
        assertEquals(60, rows("alarms"));
        assertEquals(60, rows("agendas"));
        assertEquals("what time is it", Injection.providerDataManager()
                .getAllQueries(mWwid, 0, 20).toBlocking().first().get(0).query);
    }

    // After the first (history) sync, the next one asks for the changes since it ("latest").
    @Test
    public void laterSyncFetchesOnlyWhatChangedSince() throws Exception {
        logIn("latest@mail.example");
        long t = System.currentTimeMillis() - 60_000L;
        http("POST", "alarm", items(alarm("a", "morning", t), alarm("b", "gym", t + 1000)));
        assertEquals(2, DataSyncManager.getInstance().syncAlarm("").toBlocking().first().size());

        http("POST", "alarm", items(alarm("b", "swim", t + 5000)));
        List<AlarmBean> changed = DataSyncManager.getInstance().syncAlarm("").toBlocking().first();

        assertEquals(1, changed.size());
        assertEquals("swim", changed.get(0).tag);
        assertEquals(2, rows("alarms"));
    }
}
