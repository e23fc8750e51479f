package com.torsazo.assistant.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.control.LocalEndpoint;
import com.torsazo.stubs.control.PushRelay;
import com.torsazo.stubs.control.SpeakerMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The device page registers the paired speaker with MessageManager; a message reaches the
 * speaker over the local channel once the speaker has told its local address (through the push
 * server) and over push otherwise, and the speaker's replies reach the path listeners. Channel 1
 * never goes local, channel 2 never goes by push. A speaker that is unbound leaves its channels.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageChannelsTest {
    private static final String DEVICE = "TH0A1B2C3D4E1234";
    private PushRelay mRelay;
    private SpeakerMessages mSpeaker;
    private LocalEndpoint mEndpoint;
    private MessageManager mManager;
    private final List<String> mReplies = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        BackendStandIn backend = BackendStandIn.start();
        mRelay = PushRelay.start();
        mRelay.relayed.clear();
        mSpeaker = new SpeakerMessages(DEVICE, LocalEndpoint.ADDRESS, LocalEndpoint.PORT);
        mRelay.addSpeaker(mSpeaker);
        mEndpoint = new LocalEndpoint(mSpeaker);
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("channels@mail.example", "0cc175b9c0f1b6a831c399e269772661", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        info.email = "channels@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        backend.device.bind(info.wwid, DEVICE, "Kitchen", "Tichome");
    }

    @After
    public void tearDown() {
        mEndpoint.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The app's start: the device page registers the speaker, the push service connects; when the
     * screen comes on, the app looks for the speaker on the local network again.
     */
    private void startWithPairedSpeaker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(TorsazoPushChannel.TorsazoPushService.class.getName())) {
                // one instance, as Android makes of a service however often the app starts it
                Robolectric.buildService(TorsazoPushChannel.TorsazoPushService.class, started).create();
                break;
            }
        }
        String phone = DeviceIdUtil.getPhoneDeviceId(app);
        waitFor(() -> mRelay.connected(phone));
        mManager = ((AssistantApplication) app).getLocalService(MessageManager.class);
        mManager.registerPathListener("/media", (path, data, source) -> mReplies.add(path + " " + source));
        main.findViewById(R.id.device_ll).performClick();
        waitFor(() -> mManager.isAvailable(DEVICE, 1));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void localWhenAvailableAndRepliesReachListeners() throws Exception {
        mEndpoint.start();
        startWithPairedSpeaker();
        waitFor(() -> mManager.isAvailable(DEVICE, 2));
        mReplies.clear();

        mManager.sendMessage("/media/command/pause", null, DEVICE);
        waitFor(() -> !mReplies.isEmpty());
        assertTrue(mEndpoint.received.contains("/media/command/pause"));
        assertFalse(mRelay.relayed.contains("/media/command/pause"));
        assertEquals("/media/media_session_info " + DEVICE, mReplies.get(0));
        assertFalse(mSpeaker.playing);
    }

    @Test
    public void pushWhenLocalIsNotAvailable() throws Exception {
        startWithPairedSpeaker();
        waitFor(() -> mRelay.relayed.contains("/device/nsd_info"));
        assertFalse(mManager.isAvailable(DEVICE, 2));
        mReplies.clear();

        mManager.sendMessage("/media/command/next", null, DEVICE);
        waitFor(() -> !mReplies.isEmpty());
        assertTrue(mRelay.relayed.contains("/media/command/next"));
        assertEquals("/media/media_session_info " + DEVICE, mReplies.get(0));
        assertEquals(1, mSpeaker.track);
    }

    @Test
    public void pushOnlyNeverGoesLocalAndLocalOnlyNeverGoesByPush() throws Exception {
        mEndpoint.start();
        startWithPairedSpeaker();
        waitFor(() -> mManager.isAvailable(DEVICE, 2));

        mManager.sendMessage("/media/command/next", null, DEVICE, 1);
        mManager.sendMessage("/media/command/previous", null, DEVICE, 2);
        waitFor(() -> mRelay.relayed.contains("/media/command/next")
                && mEndpoint.received.contains("/media/command/previous"));
        assertFalse(mEndpoint.received.contains("/media/command/next"));
        assertFalse(mRelay.relayed.contains("/media/command/previous"));
    }

    @Test
    public void anUnboundSpeakerIsDroppedFromItsChannels() throws Exception {
        mEndpoint.start();
        startWithPairedSpeaker();
        waitFor(() -> mManager.isAvailable(DEVICE, 2));
        DeviceInfo device = TichomePreferenceHelper.getPairedDevices().get(0);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("action.NOTIFY_DEVICE_UNBIND").putExtra("devices", device));
        waitFor(() -> !mManager.isAvailable(DEVICE, 1));

        mEndpoint.received.clear();
        SpeakerMessages.Msg nsd = mSpeaker.handle("/device/nsd_info", "").get(0);
        mManager.receiveMessage(nsd.path, nsd.payload.getBytes(), nsd.source);
        Thread.sleep(1000);
        assertTrue(mEndpoint.received.isEmpty()); // its local channel no longer looks for it
    }
}
