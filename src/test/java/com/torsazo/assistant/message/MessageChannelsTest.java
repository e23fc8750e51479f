package com.torsazo.assistant.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.be.common.ConstantProto;
import com.torsazo.stubs.control.LocalEndpoint;
import com.torsazo.stubs.control.SpeakerMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * G3: a message reaches the speaker over the local channel once the speaker has told its local
 * address, and the speaker's replies reach the path listeners; channel 1 never goes local.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageChannelsTest {
    private static final String DEVICE = "TH0A1B2C3D4E1234";
    private SpeakerMessages mSpeaker;
    private LocalEndpoint mEndpoint;
    private MessageManager mManager;

    @Before
    public void setUp() throws Exception {
        mSpeaker = new SpeakerMessages(DEVICE, LocalEndpoint.ADDRESS, LocalEndpoint.PORT);
        mEndpoint = new LocalEndpoint(mSpeaker);
        mEndpoint.start();
        mManager = new MessageManager(RuntimeEnvironment.getApplication());
        DeviceInfo info = new DeviceInfo();
        info.deviceId = DEVICE;
        info.model = "Tichome";
        info.deviceType = ConstantProto.DeviceType.TIC_HOME.getNumber();
        mManager.addNode(info);
    }

    @After
    public void tearDown() {
        mEndpoint.stop();
    }

    private void tellLocalAddress() throws Exception {
        SpeakerMessages.Msg nsd = mSpeaker.handle("/device/nsd_info", "").get(0);
        mManager.receiveMessage(nsd.path, nsd.payload.getBytes(), nsd.source);
        for (int i = 0; i < 50 && !mManager.isAvailable(DEVICE, 2); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void localWhenAvailableAndRepliesReachListeners() throws Exception {
        assertFalse(mManager.isAvailable(DEVICE, 2));
        tellLocalAddress();
        assertTrue(mManager.isAvailable(DEVICE, 2));

        List<String> replies = new CopyOnWriteArrayList<>();
        mManager.registerPathListener("/media", (path, data, source) -> replies.add(path + " " + source));
        mManager.sendMessage("/media/command/pause", null, DEVICE);
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertTrue(mEndpoint.received.contains("/media/command/pause"));
        assertEquals("/media/media_session_info " + DEVICE, replies.get(0));
        assertFalse(mSpeaker.playing);
    }

    @Test
    public void pushOnlyNeverGoesLocal() throws Exception {
        tellLocalAddress();
        mManager.sendMessage("/media/command/next", null, DEVICE, 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mEndpoint.received.contains("/media/command/next"));
    }
}
