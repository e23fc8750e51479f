package com.torsazo.assistant.ui.main.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.speech.SpeechStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The dialogue page of a logged-in user in the app as it starts: the history pulls the account's
 * voice queries, alarms and notes from the data-sync stand-in before it reads the database.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceHistorySyncTest {

    @Before
    public void setUp() throws Exception {
        // a new process would open this test's database
        Field dm = DataManagerImpl.class.getDeclaredField("sInstance");
        dm.setAccessible(true);
        dm.set(null, null);
    }

    @Test
    public void c1_loggedInTheServersQueriesAlarmsAndNotesAreSynced() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        String session = backend.registerAndLogIn("voice@mail.example", Md5Util.encrypt("secret12"), "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = session;
        info.wwid = backend.accounts.wwidOf(session);
        AccountPreferenceHelper.setAccountInfo(info);
        long t = System.currentTimeMillis() - 60_000L;
        // what the speaker recorded on the account
        JsonObject query = new JsonObject();
        query.addProperty("user_id", info.wwid);
        query.addProperty("appkey", "YOUR_APP_KEY_1");
        query.addProperty("query_str", "weather in Taipei");
        query.addProperty("query_time", t);
        query.addProperty("msg_id", "speaker-1");
        query.addProperty("result", SpeechStandIn.start().dialogue.answer("weather in Taipei", null, info.wwid, null));
        backend.sync.put(info.wwid, "voice_query", item(query));
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmTime", t + 3_600_000L);
        alarm.addProperty("isActive", 1);
        alarm.addProperty("tag", "wake up");
        backend.sync.put(info.wwid, "alarm", item(alarm));
        JsonObject note = new JsonObject();
        note.addProperty("remindTime", t + 7_200_000L);
        note.addProperty("note", "buy milk");
        backend.sync.put(info.wwid, "voice_note", item(note));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        VoiceFragment fragment = VoiceFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        Field f = VoiceFragment.class.getDeclaredField("mPresenter");
        f.setAccessible(true);
        VoiceContract.Presenter presenter = (VoiceContract.Presenter) f.get(fragment);
        VoiceFragmentTest.await(() -> !presenter.isLoadingData());
        List<TemplateViewBinder> rows = presenter.getQueryListData();
        assertEquals("weather in Taipei", ((SimpleText) rows.get(rows.size() - 2).getData()).text);
        assertTrue(rows.get(rows.size() - 1) instanceof WeatherDataTemplate);
        try (android.database.Cursor alarms = DataManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .query("alarms", new String[]{"uuid"}, null, null)) {
            assertEquals(1, alarms.getCount());
        }
        try (android.database.Cursor notes = DataManagerImpl.getInstance(RuntimeEnvironment.getApplication())
                .query("agendas", new String[]{"uuid"}, null, null)) {
            assertEquals(1, notes.getCount());
        }
    }

    private static JsonObject item(JsonObject content) {
        JsonObject item = new JsonObject();
        item.add("content", content);
        item.addProperty("sync_opt", 0);
        return item;
    }

}
