package com.torsazo.assistant.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.torsazo.assistant.engine.answer.OfflineAnswer;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.answer.ResponseParser;
import com.torsazo.assistant.engine.answer.data.WeatherData;
import com.torsazo.speech.SearchListener;
import com.torsazo.speech.SpeechClient;
import com.torsazo.speech.SpeechService;
import com.torsazo.stubs.speech.SpeechStandIn;
import com.torsazo.stubs.speech.Synthesis;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/**
 * The speech jobs through AssistantEngine as the app's own start (AssistantApplication)
 * initialises it, with the speech servers' stand-in and the native stand-ins. The microphone
 * hears Mic's script.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantEngineSpeechTest {

    private final List<String> mEvents = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        SpeechStandIn.start();
        ShadowAudioRecord.setSource(Mic.INSTANCE);
        Mic.INSTANCE.say(new byte[0]);
        // AssistantApplication.onCreate has initialised the engine; the engine has set itself up
        // (MSG_INIT) once its speech client is bound and ready
        Application app = RuntimeEnvironment.getApplication();
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(intent ->
                "com.torsazo.streaming.speechclient.action.STATE_CHANGED".equals(intent.getAction())
                        && intent.getIntExtra("com.torsazo.streaming.speechclient.extra.STATE", 0) == 3));
        AssistantEngine.getInstance().addDialogListener(new Recorder());
    }

    @Test
    public void playTtsPlaysSynthesizedSpeech() {
        AtomicLong pcmBytes = new AtomicLong();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcmBytes.addAndGet(data.length));

        AssistantEngine.getInstance().playTts("The weather is fine today");

        await(() -> mEvents.contains("ttsEnd"));
        assertEquals("ttsStart", mEvents.get(0));
        assertTrue("no error: " + mEvents, mEvents.stream().noneMatch(e -> e.startsWith("error")));
        // more than one second of 16 kHz PCM16 speech reached the AudioTrack
        assertTrue("PCM written: " + pcmBytes.get(), pcmBytes.get() > 32000);
    }

    @Test
    public void hotwordIsDetectedAfterTtsAndStops() throws Exception {
        List<HotwordInfo> detected = new CopyOnWriteArrayList<>();
        HotwordListener hotwordListener = new HotwordListener() {
            @Override public String listenerId() { return "test"; }
            @Override public void onDetected(HotwordInfo info) { detected.add(info); }
            @Override public void onError(AssistantError error) { mEvents.add("hotwordError"); }
        };
        // the engine starts the hotword detector when TTS ends
        AssistantEngine.getInstance().playTts("Hello");
        await(() -> mEvents.contains("ttsEnd"));
        AssistantEngine.getInstance().addHotwordListener(hotwordListener);

        Mic.INSTANCE.say(Synthesis.pcm16k("ni hao"));
        await(() -> !detected.isEmpty());
        assertEquals(1, detected.get(0).id);

        AssistantEngine.getInstance().enableHotword(false);
        Thread.sleep(500);
        Mic.INSTANCE.say(Synthesis.pcm16k("ni hao"));
        Thread.sleep(3000);
        idleMain();
        assertEquals(1, detected.size());
        assertFalse(mEvents.contains("hotwordError"));
        AssistantEngine.getInstance().removeHotwordListener(hotwordListener);
        AssistantEngine.getInstance().enableHotword(true);
    }

    @Test
    public void responseParserReadsOnlineAndOneboxAnswers() {
        List<String> results = new CopyOnWriteArrayList<>();
        SpeechClient.getInstance().startTextSearch("what is the weather in Kaohsiung", null, new SearchListener() {
            @Override public void onResult(String result) { results.add(result); }
            @Override public void onError(int code) { results.add("error " + code); }
            @Override public void onBeginSearch() { }
        });
        await(() -> !results.isEmpty());

        OnlineAnswer answer = ResponseParser.parseOnlineAnswer(results.get(0));
        assertNotNull(results.get(0), answer);
        assertEquals("what is the weather in Kaohsiung", answer.getQuery());
        assertTrue(answer.getTtsContent(), answer.getTtsContent().startsWith("Kaohsiung"));
        WeatherData weather = (WeatherData) answer.getClientData();
        assertEquals("Kaohsiung", weather.params.getQueriesDay().getLocation());

        String onebox = com.google.gson.JsonParser.parseString(results.get(0))
                .getAsJsonObject().get("clientData").toString();
        OnlineAnswer oneboxAnswer = ResponseParser.parseOneboxAnswer(onebox);
        assertNotNull(oneboxAnswer);
        assertEquals(3, ((WeatherData) oneboxAnswer.getClientData()).params.getEntries().length);
    }

    @Test
    public void speechRecognitionGivesTranscriptionAndAnswer() throws Exception {
        Mic.INSTANCE.say(Synthesis.pcm16k("what is the weather"));

        AssistantEngine.getInstance().startSpeechRecognition();

        await(() -> mEvents.stream().anyMatch(e -> e.startsWith("answer") || e.startsWith("error")));
        String finalText = mEvents.stream().filter(e -> e.startsWith("final:")).findFirst()
                .orElseThrow(() -> new AssertionError("no final transcription: " + mEvents)).substring(6);
        assertFalse(finalText.isEmpty());
        assertTrue(mEvents.toString(), mEvents.contains("answer:" + finalText));
    }

    @Test
    public void ttsWithoutNetworkReportsAnErrorAndEnds() {
        noNetwork();

        AssistantEngine.getInstance().playTts("The weather is fine today");

        await(() -> mEvents.contains("ttsEnd"));
        assertEquals("[error:1 null, ttsEnd]", mEvents.toString());
    }

    @Test
    public void ttsRefusedByTheServerReportsAnErrorAndEnds() {
        // the TTS server refuses a request with no words in it
        AssistantEngine.getInstance().playTts(" ");

        await(() -> mEvents.contains("ttsEnd"));
        assertEquals("[error:1 null, ttsEnd]", mEvents.toString());
    }

    @Test
    public void speechRecognitionWithoutNetworkReportsANetworkError() throws Exception {
        noNetwork();
        Mic.INSTANCE.say(Synthesis.pcm16k("what is the weather"));

        AssistantEngine.getInstance().startSpeechRecognition();

        await(() -> !mEvents.isEmpty());
        // the recognizer's "no network" (2) is the engine's error 3
        assertEquals("[error:3 SpeechError-2]", mEvents.toString());
    }

    /** The device has no active network. */
    private void noNetwork() {
        for (Context context : new Context[] {RuntimeEnvironment.getApplication(), SpeechService.getContext()}) {
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
    }

    private void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; events " + mEvents);
            }
            idleMain();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the engine's dialog callbacks. */
    private class Recorder implements DialogListener {
        @Override public String listenerId() { return "recorder"; }
        @Override public void onSpeechRecognition(SpeechRecognitionResult r) {
            if (!r.partial) mEvents.add("final:" + r.content);
        }
        @Override public void onSpeechVolume(double volume) { }
        @Override public void onOnlineAnswer(OnlineAnswer answer, String text) { mEvents.add("answer:" + answer.getQuery()); }
        @Override public void onOfflineAnswer(OfflineAnswer answer) { }
        @Override public void onTtsStart() { mEvents.add("ttsStart"); }
        @Override public void onTtsEnd() { mEvents.add("ttsEnd"); }
        @Override public void onError(AssistantError error) { mEvents.add("error:" + error.errorCode + " " + error.errorMsg); }
    }

    /**
     * The microphone: 0.7 s of silence, then what it is told to hear, then silence; at twice real
     * time, as a microphone gives its audio bit by bit.
     */
    public static final class Mic implements ShadowAudioRecord.AudioRecordSource {
        public static final Mic INSTANCE = new Mic();
        private byte[] mScript = new byte[0];
        private int mPos;

        public synchronized void say(byte[] speech) {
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
