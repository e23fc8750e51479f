package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.main.device.home.utils.RemoteCallHelper;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * The bind check after set-up: success needs a bind record of the speaker's own device id made
 * after the set-up started; with none in ten polls (the eleventh tick ends the wait), the set-up fails to ResultStatusActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitingResultTest {
    private final TestScheduler mTime = new TestScheduler();
    private BackendStandIn mBackend;
    private SpeakerStandIn mSpeaker;
    private String mWwid;
    private int mBinds;

    @Before
    public void setUp() {
        RxJavaHooks.setOnComputationScheduler(s -> mTime);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        mBackend = BackendStandIn.start();
        mSpeaker = SpeakerStandIn.start();
        String account = "waiting" + System.nanoTime() + "@mail.example";
        String session = mBackend.registerAndLogIn(account, "0cc175b9c0f1b6a831c399e269772661", "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = session;
        info.wwid = mBackend.accounts.wwidOf(session);
        info.email = account;
        AccountPreferenceHelper.setAccountInfo(info);
        mWwid = info.wwid;
        RemoteCallHelper.setDeviceId(null);
        shadowOf(Looper.getMainLooper()).idle();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        mBinds++;
                    }
                }, new IntentFilter("action.BIND_DEVICE"));
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private WaitingResultActivity open(long startSeconds) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitingResultActivity.class)
                .putExtra("device_type", 2).putExtra("ssid", "HomeNet")
                .putExtra("timestamp", startSeconds);
        return Robolectric.buildActivity(WaitingResultActivity.class, intent).setup().get();
    }

    private void poll() {
        mTime.advanceTimeBy(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindOfThisSpeakerAfterTheStartIsSuccess() throws Exception {
        // another speaker, and this speaker's bind from an earlier set-up, do not count
        mBackend.device.bind(mWwid, "other-speaker", "Kitchen", "Tichome");
        mBackend.device.bind(mWwid, mSpeaker.deviceId(), "Tichome-1234", "Tichome");
        long start = System.currentTimeMillis() / 1000 + 1;
        while (System.currentTimeMillis() < start * 1000 + 10) {
            Thread.sleep(20);
        }
        WaitingResultActivity waiting = open(start);
        poll();
        assertEquals(0, mBinds);
        assertFalse(waiting.isFinishing());

        // the speaker joins the home network and binds itself
        RemoteCallHelper.enableNetwork("HomeNet", "WPA/WPA2 PSK", "secret", mWwid, "token", "UTC");
        shadowOf(Looper.getMainLooper()).idle();
        poll();
        assertEquals(1, mBinds);
    }

    @Test
    public void noBindInTenPollsOpensTheResultScreen() {
        WaitingResultActivity waiting = open(System.currentTimeMillis() / 1000);
        for (int i = 0; i < 11; i++) {
            poll();
        }
        assertEquals(0, mBinds);
        Intent next = shadowOf(waiting).getNextStartedActivity();
        assertEquals(ResultStatusActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(waiting.isFinishing());
    }
}
