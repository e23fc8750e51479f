package com.torsazo.assistant.data.network;

import static org.junit.Assert.assertEquals;

import com.torsazo.be.ticassistant.TicAssistantProto;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The device list (protobuf body) through the app's DeviceListApiHelper: a speaker bound to the
 * account during set-up is listed; after an unbind it is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceListApiHelperStandInTest {

    @Test
    public void boundSpeakerIsListedUntilUnbound() {
        BackendStandIn backend = BackendStandIn.start();
        String session = backend.registerAndLogIn("devices@mail.example", "0cc175b9c0f1b6a831c399e269772661", "android");
        String wwid = backend.accounts.wwidOf(session);
        backend.device.bind(wwid, "speaker-1", "Living room", "MODEL-A");

        TicAssistantProto.TicAssistantResponse list =
                DeviceListApiHelper.getInstance().getDeviceList(wwid, true).toBlocking().single();

        assertEquals(0, list.getErrCode());
        assertEquals(1, list.getBindInfoResponse().getBindInfoCount());
        assertEquals("speaker-1", list.getBindInfoResponse().getBindInfo(0).getDeviceId());
        assertEquals("Living room", list.getBindInfoResponse().getBindInfo(0).getDeviceName());

        DeviceListApiHelper.getInstance().unbind(TicAssistantProto.TicAssistantRequest.newBuilder()
                .setWwid(wwid).setDeviceId("speaker-1").build()).toBlocking().single();

        assertEquals(0, DeviceListApiHelper.getInstance().getDeviceList(wwid, true).toBlocking().single()
                .getBindInfoResponse().getBindInfoCount());
    }
}
