package com.torsazo.assistant.ui.main.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.assistant.engine.AssistantConfig;
import com.torsazo.assistant.engine.AssistantEngine;
import com.torsazo.assistant.engine.AssistantError;
import com.torsazo.assistant.engine.DialogListener;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.OfflineAnswer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.ResponseParser;
import com.torsazo.assistant.engine.internal.AssistantEngineImpl;
import com.torsazo.assistant.ui.alarm.AlarmListActivity;
import com.torsazo.assistant.ui.main.device.home.CalendarActivity;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.LoadMoreTemplate;
import com.torsazo.assistant.ui.main.voice.template.PushMessageTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryLoadingTemplate;
import com.torsazo.assistant.ui.main.voice.template.QueryTextTemplate;
import com.torsazo.assistant.ui.main.voice.template.SimpleOnlineAnswerTemplate;
import com.torsazo.assistant.ui.main.voice.template.WeatherDataTemplate;
import com.torsazo.assistant.ui.main.voice.template.base.OnlineBaseTemplate;
import com.torsazo.assistant.ui.main.voice.template.bean.SimpleText;
import com.torsazo.speech.SpeechService;
import com.torsazo.stubs.speech.SpeechStandIn;
import com.torsazo.stubs.speech.Synthesis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAudioRecord;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The dialogue page (VoiceFragment and VoicePresenter) hosted in a plain activity, with the
 * assistant engine set up as the app does it, against the speech servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceFragmentTest {
    private Application mApp;
    private AppCompatActivity mActivity;
    private VoiceFragment mFragment;
    private final List<Integer> mSpeechStates = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(mApp);
        // a new process would open this test's database
        Field dm = DataManagerImpl.class.getDeclaredField("sInstance");
        dm.setAccessible(true);
        dm.set(null, null);
        SpeechStandIn.start();
        ShadowAudioRecord.setSource(Mic.INSTANCE);
        Mic.INSTANCE.say(new byte[0]);
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mSpeechStates.add(intent.getIntExtra("com.torsazo.streaming.speechclient.extra.STATE", 0));
            }
        }, new IntentFilter("com.torsazo.streaming.speechclient.action.STATE_CHANGED"));
        SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
        shadowOf(mApp).setComponentNameAndServiceForBindService(
                new ComponentName(mApp, SpeechService.class), service.onBind(new Intent()));
        AssistantEngine.getInstance().init(mApp, new AssistantConfig.Builder()
                .setAppKey("vpa").enableAutoSpeechRecognition(false).enableAutoTts(false)
                .enableHotword(false).enableTts(true).setSilenceThreshold(4000).build());
        AssistantEngine.getInstance().setUserId("device-1");
        AssistantEngine.getInstance().setDeviceId("device-1");
    }

    private void showPage() {
        mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        mFragment = VoiceFragment.newInstance();
        mActivity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, mFragment).commitNow();
        await(() -> !((VoicePresenter) presenter()).isLoadingData());
    }

    private VoiceContract.Presenter presenter() {
        try {
            Field f = VoiceFragment.class.getDeclaredField("mPresenter");
            f.setAccessible(true);
            return (VoiceContract.Presenter) f.get(mFragment);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private List<TemplateViewBinder> rows() {
        return presenter().getQueryListData();
    }

    private static QueryBean savedQuery(String query, String answerJson, long time) {
        QueryBean bean = new QueryBean();
        bean.userId = "";
        bean.appkey = "com.torsazo.assistant";
        bean.query = query;
        bean.answer = answerJson;
        bean.queryTime = time;
        bean.messageId = "m" + time;
        return bean;
    }

    /** The dialogue stand-in's answer to a query, as the engine gets it. */
    private static String standInAnswer(String query) throws Exception {
        return SpeechStandIn.start().dialogue.answer(query, null, "device-1", null);
    }

    @Test
    public void c1_historyRowsSavedByTheAppShowAndTopScrollLoadsMore() throws Exception {
        long t = System.currentTimeMillis() - 100 * 60_000L;
        for (int i = 0; i < 25; i++) {
            DataManagerImpl.getInstance(mApp).insertQuery(
                    savedQuery("hello " + i, standInAnswer("hello " + i), t + i * 60_000L))
                    .toBlocking().single();
        }
        showPage();
        // the newest 20 rows: query + answer each, with a timestamp for each 5-minute gap
        long queries = rows().stream().filter(r -> r instanceof QueryTextTemplate).count();
        assertEquals(20, queries);
        TemplateViewBinder last = rows().get(rows().size() - 1);
        assertTrue(last instanceof SimpleOnlineAnswerTemplate);
        assertEquals("hello 24", ((SimpleText) rows().get(rows().size() - 2).getData()).text);

        RecyclerView list = mActivity.findViewById(com.fet.speaker.R.id.chat_rv);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        list.scrollToPosition(0);
        await(() -> rows().stream().filter(r -> r instanceof QueryTextTemplate).count() == 25);
        assertFalse(rows().get(0) instanceof LoadMoreTemplate);
    }

    @Test
    public void c2_spokenQueryShowsTextLoadingThenAnswerCardSavedAndSpoken() throws Exception {
        List<String> spoken = new CopyOnWriteArrayList<>();
        showPage();
        AssistantEngine.getInstance().addDialogListener(new DialogListener() {
            @Override public String listenerId() { return "test"; }
            @Override public void onSpeechRecognition(SpeechRecognitionResult r) { }
            @Override public void onSpeechVolume(double volume) { }
            @Override public void onOnlineAnswer(OnlineAnswer answer, String json) { }
            @Override public void onOfflineAnswer(OfflineAnswer answer) { }
            @Override public void onTtsStart() { spoken.add("start"); }
            @Override public void onTtsEnd() { spoken.add("end"); }
            @Override public void onError(AssistantError error) { spoken.add("error " + error); }
        });
        // the engine has set itself up once the speech client is bound and ready
        await(() -> mSpeechStates.contains(3));
        Mic.INSTANCE.say(Synthesis.pcm16k("what is the weather"));
        AssistantEngine.getInstance().startSpeechRecognition();
        await(() -> rows().size() >= 3 && rows().get(rows().size() - 1) instanceof OnlineBaseTemplate);
        String heard = ((SimpleText) rows().get(rows().size() - 2).getData()).text;
        OnlineAnswer answer = (OnlineAnswer) rows().get(rows().size() - 1).getData();
        assertEquals(heard, answer.getQuery());
        // saved to the database with the app's key, and spoken
        await(() -> !queries().isEmpty());
        assertEquals("com.torsazo.assistant", queries().get(0).appkey);
        assertEquals(heard, queries().get(0).query);
        await(() -> spoken.contains("end"));

        // a weather answer the dialogue stand-in computed: the loading row, then the weather card
        AssistantEngineImpl engine = engineImpl();
        engine.onSpeechRecognition(new SpeechRecognitionResult("weather in Taipei", false));
        idleMain();
        assertTrue(rows().get(rows().size() - 1) instanceof QueryLoadingTemplate);
        String json = standInAnswer("weather in Taipei");
        engine.onOnlineAnswer(ResponseParser.parseOnlineAnswer(json), json);
        idleMain();
        int card = rows().size() - 1;
        assertTrue(rows().get(card) instanceof WeatherDataTemplate);
        RecyclerView list = mActivity.findViewById(com.fet.speaker.R.id.chat_rv);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(card);
        RecyclerView days = row.itemView.findViewById(com.fet.speaker.R.id.list);
        assertEquals(3, days.getAdapter().getItemCount());
        await(() -> queries().size() == 2);
    }

    private List<QueryBean> queries() {
        return DataManagerImpl.getInstance(mApp).getAllQueries("", 0, 20).toBlocking().single();
    }

    @Test
    public void c3_websiteAnswerOpensThePageWhenTtsEnds() throws Exception {
        assertTrue(VoicePreferenceHelper.isTtsEnabled());
        showPage();
        String json = "{\"status\":\"success\",\"messageId\":\"w1\",\"query\":\"open example\","
                + "\"queryTime\":" + System.currentTimeMillis() + ","
                + "\"control\":{\"voiceControl\":\"end\",\"execType\":\"show_onebox\"},"
                + "\"languageOutput\":{\"tts\":\"Opening the page\",\"displayText\":\"Opening the page\"},"
                + "\"clientAction\":{\"action\":\"com.torsazo.semantic.action.OPEN_WEBSITE\","
                + "\"extras\":{\"website\":\"url::https://www.example/page\"}}}";
        AssistantEngineImpl engine = engineImpl();
        engine.onSpeechRecognition(new SpeechRecognitionResult("open example", false));
        engine.onOnlineAnswer(ResponseParser.parseOnlineAnswer(json), json);
        // nothing opens before the answer has been spoken
        idleMain();
        assertEquals(null, shadowOf(mActivity).peekNextStartedActivity());
        await(() -> shadowOf(mActivity).peekNextStartedActivity() != null);
        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://www.example/page", opened.getDataString());

        // the helper action opens the help overlay once its answer has been spoken
        boolean[] helpShown = new boolean[1];
        mFragment.setCallback(() -> helpShown[0] = true);
        String help = json.replace("w1", "w2").replace("Opening the page", "Here is what I can do")
                .replace("com.torsazo.semantic.action.OPEN_WEBSITE", "com.torsazo.semantic.action.HELPER.START")
                .replace("\"website\":\"url::https://www.example/page\"", "");
        engine.onSpeechRecognition(new SpeechRecognitionResult("help", false));
        engine.onOnlineAnswer(ResponseParser.parseOnlineAnswer(help), help);
        idleMain();
        assertFalse(helpShown[0]);
        await(() -> helpShown[0]);
    }

    @Test
    public void c4_broadcastsPlayMusicShowWeatherWarningAndClearTheList() throws Exception {
        DataManagerImpl.getInstance(mApp).insertQuery(
                savedQuery("hi", standInAnswer("hi"), System.currentTimeMillis() - 60_000L))
                .toBlocking().single();
        showPage();
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mApp);

        lbm.sendBroadcast(new Intent("action.PLAY_MUSIC").putExtra("music_name", "Song")
                .putExtra("url", "http://127.0.0.1:1/none.mp3"));
        idleMain();
        assertTrue(presenter().isPlayMusic());
        assertEquals(mApp.getString(com.fet.speaker.R.string.music_playing, "Song"),
                ((android.widget.TextView) mActivity.findViewById(com.fet.speaker.R.id.music_title))
                        .getText().toString());
        lbm.sendBroadcast(new Intent("action.PLAY_MUSIC"));
        idleMain();
        assertFalse(presenter().isPlayMusic());

        lbm.sendBroadcast(new Intent("com.torsazo.baiding.action.WEATHER_WARNING")
                .putExtra("params", "Heavy rain tonight"));
        idleMain();
        TemplateViewBinder warning = rows().get(rows().size() - 1);
        assertTrue(warning instanceof PushMessageTemplate);
        assertTrue(((SimpleText) warning.getData()).text.contains("Heavy rain tonight"));
        // with no text the saved warning is shown again, and nothing throws
        lbm.sendBroadcast(new Intent("com.torsazo.baiding.action.WEATHER_WARNING"));
        idleMain();

        lbm.sendBroadcast(new Intent("action.CLEAR_VOICE_QUERY"));
        idleMain();
        assertTrue(rows().isEmpty());
    }

    @Test
    public void c5_menuWhenLoggedOutGoesToLoginThenToTheList() {
        showPage();
        Menu menu = new RoboMenu(mActivity);
        mFragment.onCreateOptionsMenu(menu, mActivity.getMenuInflater());
        assertEquals(3, menu.size());

        MenuItem alarms = menu.findItem(1);
        mFragment.onOptionsItemSelected(alarms);
        Intent login = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
        Intent follow = login.getParcelableExtra("follow_intent");
        assertEquals(AlarmListActivity.class.getName(), follow.getComponent().getClassName());

        mFragment.onOptionsItemSelected(menu.findItem(com.torsazo.assistant.R.id.event_list));
        follow = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra("follow_intent");
        assertEquals(CalendarActivity.class.getName(), follow.getComponent().getClassName());
    }

    @Test
    public void errorPaths_failedQuerySavesNothingAndUnreadableHistoryIsSkipped() throws Exception {
        long t = System.currentTimeMillis() - 10 * 60_000L;
        QueryBean foreign = savedQuery("other app", standInAnswer("other app"), t);
        foreign.appkey = "some.other.app";
        DataManagerImpl.getInstance(mApp).insertQuery(foreign).toBlocking().single();
        DataManagerImpl.getInstance(mApp).insertQuery(savedQuery("broken", "not json", t + 1000))
                .toBlocking().single();
        DataManagerImpl.getInstance(mApp).insertQuery(
                savedQuery("kept", standInAnswer("kept"), t + 2000)).toBlocking().single();
        showPage();
        assertEquals(1, rows().stream().filter(r -> r instanceof QueryTextTemplate).count());

        // a query whose answer fails is not saved
        AssistantEngineImpl engine = engineImpl();
        engine.onSpeechRecognition(new SpeechRecognitionResult("lost", false));
        engine.onDialogError(new AssistantError(2, "no network"));
        idleMain();
        assertEquals("lost", ((SimpleText) rows().get(rows().size() - 2).getData()).text);
        assertEquals(3, DataManagerImpl.getInstance(mApp).getAllQueries("", 0, 20)
                .toBlocking().single().size());
    }

    private static AssistantEngineImpl engineImpl() throws ReflectiveOperationException {
        Field f = AssistantEngine.class.getDeclaredField("mEngineImpl");
        f.setAccessible(true);
        return (AssistantEngineImpl) f.get(AssistantEngine.getInstance());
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

    /** The microphone: 0.7 s of silence, then what it is told to hear, at twice real time. */
    static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        static final Mic INSTANCE = new Mic();
        private byte[] mScript = new byte[0];
        private int mPos;

        synchronized void say(byte[] speech) {
            mScript = new byte[22400 + speech.length];
            System.arraycopy(speech, 0, mScript, 22400, speech.length);
            mPos = 0;
        }

        @Override
        public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
            try {
                Thread.sleep(Math.max(1, size / 64));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            synchronized (this) {
                for (int i = 0; i < size; i++) {
                    buf[offset + i] = mPos < mScript.length ? mScript[mPos++] : 0;
                }
            }
            return size;
        }
    }
}
