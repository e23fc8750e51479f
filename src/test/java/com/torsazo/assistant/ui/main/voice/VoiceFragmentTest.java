package com.torsazo.assistant.ui.main.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.engine.AssistantEngine;
import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.DialogListener;
import com.torsazo.assistant.engine.AssistantEngineSpeechTest.Mic;
import com.torsazo.assistant.engine.QueryParams;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.OfflineAnswer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.internal.AssistantEngineImpl;
import com.torsazo.assistant.ui.alarm.AgendaListActivity;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.CalendarActivity;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.AlarmDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.LoadMoreTemplate;
import com.torsazo.assistant.ui.main.voice.template.MusicDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.NewsDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.PushMessageTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryLoadingTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleOnlineAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.TranslateDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.WebsiteActionTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;
import com.torsazo.assistant.ui.main.voice.template.service.MediaPlayService;
import com.torsazo.speech.SpeechClient;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.speech.SpeechStandIn;
import com.torsazo.stubs.speech.Synthesis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The dialogue page as a user reaches it: the launcher intent to MainActivity with
 * the real application, the Dialogue tab, and the backend and speech servers' stand-ins. Queries
 * go through AssistantEngine: spoken into the microphone, or typed into the engine's query path.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceFragmentTest {
    private static final String PWD = "secret12";

    private Application mApp;
    private BackendStandIn mBackend;
    private ActivityController<MainActivity> mController;
    private MainActivity mActivity;
    private VoiceFragment mFragment;
    /** What the engine told its listeners: "answer:<query>", and "end" when it finished speaking. */
    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // a new process would open this test's database
        Field dm = DataManagerImpl.class.getDeclaredField("sInstance");
        dm.setAccessible(true);
        dm.set(null, null);
        mApp = RuntimeEnvironment.getApplication();
        mBackend = BackendStandIn.start();
        SpeechStandIn.start();
        ShadowAudioRecord.setSource(Mic.INSTANCE);
        Mic.INSTANCE.say(new byte[0]);
    }

    /** The app as the launcher starts it, on the Dialogue tab once its history has loaded. */
    private void openDialoguePage() {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        mController = Robolectric.buildActivity(MainActivity.class, launch).setup();
        mActivity = mController.get();
        mActivity.findViewById(R.id.dialogue_ll).performClick();
        mFragment = (VoiceFragment) mActivity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        await(() -> !presenter().isLoadingData());
        // the engine is ready once its speech client is bound and set up
        await(() -> ReflectionHelpers.<Integer>getField(SpeechClient.getInstance(), "mState") == 3);
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        AssistantEngine.getInstance().addDialogListener(new DialogListener() {
            @Override public String listenerId() { return "test"; }
            @Override public void onSpeechRecognition(SpeechRecognitionResult r) { }
            @Override public void onSpeechVolume(double volume) { }
            @Override public void onOnlineAnswer(OnlineAnswer answer, String json) {
                mEvents.add("answer:" + answer.getQuery());
            }
            @Override public void onOfflineAnswer(OfflineAnswer answer) { }
            @Override public void onTtsStart() { }
            @Override public void onTtsEnd() { mEvents.add("end"); }
            @Override public void onError(AssistantError error) { }
        });
    }

    private String logIn(String email) {
        String session = mBackend.registerAndLogIn(email, Md5Util.encrypt(PWD), "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = session;
        info.wwid = mBackend.accounts.wwidOf(session);
        info.email = email;
        AccountPreferenceHelper.setAccountInfo(info);
        return info.wwid;
    }

    private VoiceContract.Presenter presenter() {
        return ReflectionHelpers.getField(mFragment, "mPresenter");
    }

    private List<TemplateViewBinder> rows() {
        return presenter().getQueryListData();
    }

    private TemplateViewBinder last() {
        return rows().get(rows().size() - 1);
    }

    private static AssistantEngineImpl engine() {
        return ReflectionHelpers.getField(AssistantEngine.getInstance(), "mEngineImpl");
    }

    /**
     * A typed query: the recognizer's final text (the page shows it with a loading row), then the
     * engine's query path (MSG_QUERY_PARAMS) to the dialogue stand-in. Returns the answer card.
     */
    private TemplateViewBinder ask(String query) {
        engine().onSpeechRecognition(new SpeechRecognitionResult(query, false));
        idleMain();
        assertEquals(query, ((SimpleText) rows().get(rows().size() - 2).getData()).text);
        assertTrue(last() instanceof QueryLoadingTemplate);
        QueryParams params = new QueryParams();
        params.query = query;
        Handler requests = ReflectionHelpers.getField(engine(), "mRequestHandler");
        int what = ReflectionHelpers.getStaticField(AssistantEngineImpl.class, "MSG_QUERY_PARAMS");
        requests.obtainMessage(what, params).sendToTarget();
        await(() -> last() instanceof OnlineBaseTemplate);
        assertEquals(query, ((OnlineAnswer) last().getData()).getQuery());
        return last();
    }

    /** Whether the engine has finished speaking since the answer to the query came. */
    private boolean spoken(String query) {
        int answer = mEvents.lastIndexOf("answer:" + query);
        return answer >= 0 && mEvents.subList(answer, mEvents.size()).contains("end");
    }

    /** A view of the dialogue page (the other pages have views with the same ids). */
    private <V extends View> V page(int id) {
        return mFragment.getView().findViewById(id);
    }

    /** The row at the position, laid out in the conversation list. */
    private View rendered(int position) {
        RecyclerView list = page(R.id.chat_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static QueryBean savedQuery(String userId, String query, long time) throws Exception {
        QueryBean bean = new QueryBean();
        bean.userId = userId;
        bean.appkey = "com.torsazo.assistant";
        bean.query = query;
        // the answer as the app saves it: its query time is the query's
        JsonObject answer = JsonParser.parseString(SpeechStandIn.start().dialogue.answer(query, null, userId, null)).getAsJsonObject();
        answer.addProperty("queryTime", time);
        bean.answer = answer.toString();
        bean.queryTime = time;
        bean.messageId = "m" + time;
        return bean;
    }

    private static void insert(QueryBean bean) {
        Injection.providerDataManager().insertQuery(bean).toBlocking().single();
    }

    private static List<QueryBean> saved(String userId) {
        return Injection.providerDataManager().getAllQueries(userId, 0, 50).toBlocking().single();
    }

    // The history: the account's queries, alarms and notes pulled from the server, and the
    // rows in the database, newest last; scrolling to the top loads the older ones.
    @Test
    public void historyShowsSavedAndServerQueriesAndTopScrollLoadsMore() throws Exception {
        String wwid = logIn("voice-history@mail.example");
        long t = System.currentTimeMillis() - 100 * 60_000L;
        for (int i = 0; i < 25; i++) {
            insert(savedQuery(wwid, "hello " + i, t + i * 60_000L));
        }
        // what the speaker recorded on the account
        JsonObject query = new JsonObject();
        query.addProperty("user_id", wwid);
        query.addProperty("appkey", "YOUR_APP_KEY_1");
        query.addProperty("query_str", "weather in Taipei");
        query.addProperty("query_time", System.currentTimeMillis() - 60_000L);
        query.addProperty("msg_id", "speaker-1");
        query.addProperty("result", SpeechStandIn.start().dialogue.answer("weather in Taipei", null, wwid, null));
        mBackend.sync.put(wwid, "voice_query", item(query));
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmTime", t + 3_600_000L);
        alarm.addProperty("isActive", 1);
        alarm.addProperty("tag", "wake up");
        mBackend.sync.put(wwid, "alarm", item(alarm));
        JsonObject note = new JsonObject();
        note.addProperty("remindTime", t + 7_200_000L);
        note.addProperty("note", "buy milk");
        mBackend.sync.put(wwid, "voice_note", item(note));

        openDialoguePage();
        // the sync stores the speaker's query and refreshes the page ("action.PUSH_QUERY_INSERT");
        // a refresh before "load more" leaves the older queries to it
        await(() -> VoicePreferenceHelper.getLastFetchTime("voice_query") > 0);
        TemplateViewBinder shown = last();
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent("action.PUSH_QUERY_INSERT"));
        await(() -> last() != shown);
        assertEquals("weather in Taipei", ((SimpleText) rows().get(rows().size() - 2).getData()).text);
        assertTrue(last() instanceof WeatherDataTemplate);
        assertEquals(1, count("alarms"));
        assertEquals(1, count("agendas"));

        // a log-in ("action.LOGIN") loads the first page again; a refresh that lands while the
        // page waits for its syncs (held at the server here) leaves the offset to the page (the
        // server's queries are cleared first, so the log-in's sync brings no later refresh)
        Injection.providerDataManager().clearVoiceQuery(AccountPreferenceHelper.getSessionId()).toBlocking().single();
        synchronized (mBackend.sync) {
            TemplateViewBinder before = last();
            LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent("action.LOGIN"));
            LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent("action.PUSH_QUERY_INSERT"));
            await(() -> last() != before);
            assertTrue(presenter().isLoadingData());
        }
        await(() -> !presenter().isLoadingData());

        // a page holds the newest 20; reaching the top row loads the older ones
        rendered(rows().size() - 1);
        ((RecyclerView) page(R.id.chat_rv)).scrollToPosition(0);
        await(() -> rows().stream().filter(r -> r instanceof QueryTextTemplate).count() == 26);
        assertFalse(rows().get(0) instanceof LoadMoreTemplate);
        assertEquals("hello 0", ((SimpleText) rows().get(1).getData()).text);
    }

    private static JsonObject item(JsonObject content) {
        JsonObject item = new JsonObject();
        item.add("content", content);
        item.addProperty("sync_opt", 0);
        return item;
    }

    // A spoken query: the recognized text, a loading row, then the card of the answer the
    // dialogue stand-in computed, saved and spoken; then typed ones (each interrupting the speech
    // of the one before) give a text card, a weather card and a news list card.
    @Test
    public void queryShowsTextLoadingThenAnswerCardSavedAndSpoken() throws Exception {
        openDialoguePage();
        Mic.INSTANCE.say(Synthesis.pcm16k("what is the weather"));
        AssistantEngine.getInstance().startSpeechRecognition();
        await(() -> rows().size() >= 2 && last() instanceof OnlineBaseTemplate);
        String heard = ((SimpleText) rows().get(rows().size() - 2).getData()).text;
        assertEquals(heard, ((OnlineAnswer) last().getData()).getQuery());
        await(() -> spoken(heard));
        await(() -> !saved("").isEmpty());
        assertEquals(heard, saved("").get(0).query);

        assertTrue(ask("hello there") instanceof SimpleOnlineAnswerTemplate);

        assertTrue(ask("weather in Taipei") instanceof WeatherDataTemplate);
        RecyclerView days = rendered(rows().size() - 1).findViewById(R.id.list);
        assertEquals(3, days.getAdapter().getItemCount());

        assertTrue(ask("sports news") instanceof NewsDataTemplate);
        RecyclerView news = rendered(rows().size() - 1).findViewById(R.id.list);
        assertEquals(2, news.getAdapter().getItemCount());
        news.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://news.example/sports/1", opened.getStringExtra("url"));

        await(() -> saved("").size() == 4);
        assertEquals("sports news", saved("").get(0).query);
        assertEquals("com.torsazo.assistant", saved("").get(0).appkey);
    }

    // Once an answer has been spoken, its action runs: a website opens, the help overlay
    // shows, a podcast starts playing in the music bar, a translation's audio plays, the alarms
    // are synced.
    @Test
    public void answerActionsRunOnceTheAnswerHasBeenSpoken() throws Exception {
        String wwid = logIn("voice-actions@mail.example");
        openDialoguePage();
        assertTrue(ask("open example") instanceof WebsiteActionTemplate);
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertTrue(spoken("open example"));
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example/", opened.getDataString());

        View help = mActivity.findViewById(R.id.helpview);
        assertEquals(View.GONE, help.getVisibility());
        ask("help");
        await(() -> help.getVisibility() == View.VISIBLE);
        assertTrue(spoken("help"));

        assertTrue(ask("play a history podcast") instanceof MusicDataTemplate);
        await(() -> presenter().isPlayMusic());
        assertTrue(spoken("play a history podcast"));
        assertEquals(mApp.getString(R.string.music_playing, "History in Ten Minutes"),
                ((TextView) page(R.id.music_title)).getText().toString());

        while (shadowOf(mApp).getNextStartedService() != null) {
            // drop the services started so far
        }
        assertTrue(ask("translate good morning") instanceof TranslateDataTemplate);
        await(() -> shadowOf(mApp).peekNextStartedService() != null);
        assertTrue(spoken("translate good morning"));
        Intent play = shadowOf(mApp).getNextStartedService();
        assertEquals(MediaPlayService.class.getName(), play.getComponent().getClassName());
        assertEquals("https://tts.speech.example/?text=" + URLEncoder.encode("早安", "UTF-8"),
                play.getStringExtra("extra_param_url"));

        // the alarm the answer set, as the dialogue server saved it on the account
        JsonObject alarm = new JsonObject();
        alarm.addProperty("alarmTime", System.currentTimeMillis() + 3_600_000L);
        alarm.addProperty("isActive", 1);
        alarm.addProperty("tag", "Alarm");
        mBackend.sync.put(wwid, "alarm", item(alarm));
        assertTrue(ask("set an alarm at 7") instanceof AlarmDataTemplate);
        await(() -> count("alarms") == 1);
        assertTrue(spoken("set an alarm at 7"));
    }

    private int count(String table) {
        try (android.database.Cursor rows = DataManagerImpl.getInstance(mApp)
                .query(table, new String[]{"uuid"}, null, null)) {
            return rows.getCount();
        }
    }

    // The broadcasts the page receives: a card's music plays and the bar pauses and resumes
    // it; a weather warning sent to the app shows its card; clearing the message log empties it.
    @Test
    public void musicBarWeatherWarningAndClearList() throws Exception {
        insert(savedQuery("", "hi", System.currentTimeMillis() - 60_000L));
        openDialoguePage();
        // what a podcast card sends when it is tapped
        LocalBroadcastManager.getInstance(mApp).sendBroadcast(new Intent("action.PLAY_MUSIC")
                .putExtra("music_name", "Song").putExtra("url", "http://127.0.0.1:1/none.mp3"));
        idleMain();
        assertTrue(presenter().isPlayMusic());
        assertEquals(mApp.getString(R.string.music_playing, "Song"),
                ((TextView) page(R.id.music_title)).getText().toString());
        page(R.id.music_pause).performClick();
        idleMain();
        assertFalse(presenter().isPlayMusic());
        assertEquals(View.VISIBLE, page(R.id.music_play).getVisibility());
        page(R.id.music_play).performClick();
        idleMain();
        assertTrue(presenter().isPlayMusic());

        mController.newIntent(new Intent("com.torsazo.baiding.action.WEATHER_WARNING")
                .putExtra("params", "Heavy rain tonight"));
        idleMain();
        assertTrue(last() instanceof PushMessageTemplate);
        String warning = ((SimpleText) last().getData()).text;
        assertTrue(warning.contains("Heavy rain tonight"));
        // with no text the saved warning is shown again
        mController.newIntent(new Intent("com.torsazo.baiding.action.WEATHER_WARNING"));
        idleMain();
        assertEquals(warning, ((SimpleText) last().getData()).text);
        assertEquals(2, rows().stream().filter(r -> r instanceof PushMessageTemplate).count());

        NavigationView nav = mActivity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.clear_message_log, 0);
        await(() -> rows().isEmpty());
        assertTrue(saved("").isEmpty());
    }

    // Logged out, the calendar, alarm list and agenda list each open the login first; after
    // the login the app goes on to the list.
    @Test
    public void menuLoggedOutGoesToLoginThenOnToTheList() throws Exception {
        String email = "voice-menu@mail.example";
        mBackend.registerAndLogIn(email, Md5Util.encrypt(PWD), "android");
        openDialoguePage();
        Menu menu = new RoboMenu(mActivity);
        assertTrue(mActivity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        int[] items = {com.torsazo.assistant.R.id.event_list, 1, 2};
        Class<?>[] targets = {CalendarActivity.class, AlarmListActivity.class, AgendaListActivity.class};
        Intent login = null;
        for (int i = 0; i < items.length; i++) {
            mActivity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(items[i]));
            login = shadowOf(mApp).getNextStartedActivity();
            assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
            Intent follow = login.getParcelableExtra("follow_intent");
            assertEquals(targets[i].getName(), follow.getComponent().getClassName());
        }

        AccountHomeActivity account = Robolectric.buildActivity(AccountHomeActivity.class, login).setup().get();
        ((EditText) account.findViewById(R.id.account_edit)).setText(email);
        ((EditText) account.findViewById(R.id.pwd_edit)).setText(PWD);
        account.findViewById(R.id.login_btn).performClick();
        await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
        assertEquals(AgendaListActivity.class.getName(),
                shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void errorPaths_failedQuerySavesNothingAndUnreadableHistoryIsSkipped() throws Exception {
        long t = System.currentTimeMillis() - 10 * 60_000L;
        QueryBean foreign = savedQuery("", "other app", t);
        foreign.appkey = "some.other.app";
        insert(foreign);
        QueryBean broken = savedQuery("", "broken", t + 1000);
        broken.answer = "not json";
        insert(broken);
        insert(savedQuery("", "kept", t + 2000));
        openDialoguePage();
        assertEquals(1, rows().stream().filter(r -> r instanceof QueryTextTemplate).count());

        // a query whose answer fails is shown, without its loading row, but not saved
        engine().onSpeechRecognition(new SpeechRecognitionResult("lost", false));
        engine().onDialogError(new AssistantError(2, "no network"));
        idleMain();
        assertEquals("lost", ((SimpleText) last().getData()).text);
        assertEquals(3, saved("").size());
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idleMain();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
