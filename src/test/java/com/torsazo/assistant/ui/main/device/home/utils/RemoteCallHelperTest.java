package com.torsazo.assistant.ui.main.device.home.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torsazo.stubs.speaker.SpeakerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The set-up calls to the speaker: the handshake reply is parsed, and the device id is kept. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCallHelperTest {

    @Test
    public void handShakeParsesTheSpeakersReply() throws Exception {
        SpeakerStandIn speaker = SpeakerStandIn.start();
        final boolean[] encrypt = new boolean[1];
        CountDownLatch latch = new CountDownLatch(1);
        RemoteCallHelper.handShakeWithCallback(isSupportEncrypt -> {
            encrypt[0] = isSupportEncrypt;
            latch.countDown();
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertTrue(encrypt[0]);

        RemoteCallHelper.setDeviceId(null);
        long end = System.currentTimeMillis() + 10000;
        while (!RemoteCallHelper.getDeviceId().contains(speaker.deviceId())
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(speaker.deviceId(), RemoteCallHelper.getDeviceId().trim());
    }
}
