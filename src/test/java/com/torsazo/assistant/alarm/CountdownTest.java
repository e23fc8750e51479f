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
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.fet.speaker.R;
import com.torsazo.assistant.engine.QueryParams;
import com.torsazo.assistant.engine.SpeechRecognitionResult;
import com.torsazo.assistant.engine.answer.OnlineAnswer;
import com.torsazo.assistant.engine.internal.AssistantEngineImpl;
import com.torsazo.assistant.engine.AssistantEngine;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.voice.VoiceContract;
import com.torsazo.assistant.ui.main.voice.VoiceFragment;
import com.torsazo.assistant.ui.main.voice.adapter.TemplateViewBinder;
import com.torsazo.assistant.ui.main.voice.template.CountDownTemplate;
import com.torsazo.speech.SpeechClient;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.speech.SpeechStandIn;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * From the Dialogue page, answers set, look up and delete a countdown; on time it rings and
 * shows until stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {
    private Application mApp;
    private VoiceContract.Presenter mPresenter;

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
    public void countdownFromAnswersRingsUntilStopped() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        BackendStandIn.start();
        SpeechStandIn.start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE));
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.dialogue_ll).performClick();
        VoiceFragment page = (VoiceFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        mPresenter = ReflectionHelpers.getField(page, "mPresenter");
        await(() -> !mPresenter.isLoadingData());
        await(() -> ReflectionHelpers.<Integer>getField(SpeechClient.getInstance(), "mState") == 3);

        long asked = System.currentTimeMillis();
        assertTrue(ask("start a countdown of 2 minutes") instanceof CountDownTemplate);
        ShadowAlarmManager.ScheduledAlarm alarm = countdownAlarm(alarms);
        assertTrue(Math.abs(alarm.triggerAtTime - asked - 120_000) < 5_000);
        // only one countdown at a time: a second one asks whether to keep the first
        assertEquals(mApp.getString(R.string.tts_countdown_selection), text(ask("countdown 1 minute")));
        assertEquals(alarm.triggerAtTime, countdownAlarm(alarms).triggerAtTime);
        int left = CountdownManagerImpl.getInstance().lookUpCountdown();
        assertTrue(left > 110 && left <= 120);
        assertTrue(text(ask("how long is left on the countdown")).endsWith(" left"));
        assertEquals(mApp.getString(R.string.tts_countdown_del), text(ask("cancel the countdown")));
        assertNull(countdownAlarm(alarms));
        assertEquals(mApp.getString(R.string.tts_countdown_lookup_error), text(ask("look up the countdown")));

        assertTrue(ask("countdown 1 minute") instanceof CountDownTemplate);
        while (shadowOf(mApp).getNextStartedService() != null) {
            // drop the services the app started on its own
        }
        countdownAlarm(alarms).operation.send();
        Intent start = shadowOf(mApp).getNextStartedService();
        assertEquals(CountdownTriggerService.class.getName(), start.getComponent().getClassName());

        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(mApp.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mApp, ringtone),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        ServiceController<CountdownTriggerService> service =
                Robolectric.buildService(CountdownTriggerService.class, start).create().startCommand(0, 1);
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        Intent shown = countdownScreenShown();

        ActivityController<CountDownActivity> screen =
                Robolectric.buildActivity(CountDownActivity.class, shown).setup();
        assertFalse(CountdownManagerImpl.getInstance().hasCountDown());
        while (shadowOf(mApp).getNextStartedService() != null) {
            // drop the services the app started on its own
        }
        screen.get().findViewById(R.id.stop).performClick();
        assertTrue(screen.get().isFinishing());
        Intent stop = shadowOf(mApp).getNextStartedService();
        assertEquals("action_stop", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aCountdownEndingWithNoRingtoneSetStillShowsItsScreen() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        Intent start = new Intent(mApp, CountdownTriggerService.class).setAction("action_start");
        Robolectric.buildService(CountdownTriggerService.class, start).create().startCommand(0, 1);
        countdownScreenShown();
    }

    /** The CountDownActivity the ringing service starts from its own thread. */
    private Intent countdownScreenShown() throws InterruptedException {
        Intent shown = null;
        for (int i = 0; i < 100 && shown == null; i++) {
            Thread.sleep(20);
            shown = shadowOf(mApp).getNextStartedActivity();
        }
        assertNotNull(shown);
        assertEquals(CountDownActivity.class.getName(), shown.getComponent().getClassName());
        return shown;
    }

    /** A typed query through the engine's query path to the dialogue stand-in; its answer card. */
    private TemplateViewBinder ask(String query) {
        AssistantEngineImpl engine = ReflectionHelpers.getField(AssistantEngine.getInstance(), "mEngineImpl");
        engine.onSpeechRecognition(new SpeechRecognitionResult(query, false));
        QueryParams params = new QueryParams();
        params.query = query;
        Handler requests = ReflectionHelpers.getField(engine, "mRequestHandler");
        int what = ReflectionHelpers.getStaticField(AssistantEngineImpl.class, "MSG_QUERY_PARAMS");
        requests.obtainMessage(what, params).sendToTarget();
        await(() -> last() != null && last().getData() instanceof OnlineAnswer
                && query.equals(((OnlineAnswer) last().getData()).getQuery()));
        return last();
    }

    private TemplateViewBinder last() {
        List<TemplateViewBinder> rows = mPresenter.getQueryListData();
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private static String text(TemplateViewBinder card) {
        return ((OnlineAnswer) card.getData()).getLanguageOutput().getDisplayText();
    }

    private static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
