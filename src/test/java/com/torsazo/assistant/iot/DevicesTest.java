package com.torsazo.assistant.iot;

import static com.torsazo.assistant.iot.IotTestSupport.back;
import static com.torsazo.assistant.iot.IotTestSupport.count;
import static com.torsazo.assistant.iot.IotTestSupport.open;
import static com.torsazo.assistant.iot.IotTestSupport.pageFromMain;
import static com.torsazo.assistant.iot.IotTestSupport.row;
import static com.torsazo.assistant.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.PopupWindow;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.assistant.Injection;
import com.torsazo.assistant.R;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Devices: the add-device list syncs a platform's devices into the account and lists them; a
 * device is renamed and moved to another room, and the server keeps both. The device screen opens
 * as the app opens it from a web page's jsbridge link, after the app's start with a logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    @Test
    public void addDeviceThenRenameAndChangeRoom() {
        String token = IotTestSupport.newUser();

        // The add-device list: one row per platform; a tap syncs it and opens its device list.
        SceneManagerActivity manager = open(SceneManagerActivity.class, pageFromMain("iot-device"));
        manager.findViewById(R.id.add).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.add_device).performClick();
        AccessibleDeviceListActivity platforms =
                open(AccessibleDeviceListActivity.class, shadowOf(manager).getNextStartedActivity());
        RecyclerView platformList = platforms.findViewById(R.id.list);
        waitFor("platforms", () -> count(platformList) > 0);
        row(platformList, 0).performClick();
        ShadowActivity platformsShadow = shadowOf(platforms);
        waitFor("device list opened", () -> platformsShadow.peekNextStartedActivity() != null);
        Intent bindedIntent = platformsShadow.getNextStartedActivity();
        assertEquals(BindedDeviceListActivity.class.getName(), bindedIntent.getComponent().getClassName());

        BindedDeviceListActivity binded = Robolectric.buildActivity(BindedDeviceListActivity.class,
                bindedIntent).setup().get();
        RecyclerView deviceList = binded.findViewById(R.id.binded_device_list);
        waitFor("synced devices", () -> count(deviceList) > 0);
        GetDeviceListResponse onServer = Injection.providerDataManager().getDeviceList(token, null)
                .toBlocking().single();
        assertEquals(onServer.getDevices().size(), count(deviceList));

        // Open the first device, rename it and pick another room.
        row(deviceList, 0).performClick();
        Intent infoIntent = shadowOf(binded).getNextStartedActivity();
        DeviceListItem device = (DeviceListItem) infoIntent.getSerializableExtra("extra_info_device_info");
        ActivityController<DeviceInfoActivity> infoController =
                Robolectric.buildActivity(DeviceInfoActivity.class, infoIntent).setup();
        DeviceInfoActivity info = infoController.get();
        ((EditText) info.findViewById(R.id.name)).setText("Reading lamp");

        info.findViewById(R.id.location_container).performClick();
        Intent locationIntent = shadowOf(info).getNextStartedActivity();
        LocationEditActivity locations = open(LocationEditActivity.class, locationIntent);
        String[] rooms = locations.getResources().getStringArray(com.fet.speaker.R.array.device_location);
        int room = rooms[1].equals(device.tag) ? 2 : 1;
        row(locations.findViewById(R.id.list), room).performClick();
        back(locations);
        shadowOf(info).receiveResult(locationIntent, Activity.RESULT_OK,
                shadowOf(locations).getResultIntent());
        assertEquals(rooms[room], ((TextView) info.findViewById(R.id.location)).getText().toString());

        // Leaving the screen saves; the caller gets the edited device back.
        infoController.pause();
        back(info);
        DeviceListItem returned = (DeviceListItem) shadowOf(info).getResultIntent()
                .getSerializableExtra("extra_info_device_info");
        assertEquals("Reading lamp", returned.nameAlias);

        waitFor("server keeps name and room", () -> {
            for (DeviceListItem d : Injection.providerDataManager().getDeviceList(token, null)
                    .toBlocking().single().getDevices()) {
                if (d.deviceId == device.deviceId) {
                    return "Reading lamp".equals(d.nameAlias) && rooms[room].equals(d.tag);
                }
            }
            return false;
        });
    }

    @Test
    public void deviceTabListsAndSyncs() {
        String token = IotTestSupport.newUser();
        Injection.providerDataManager().syncDevice(token, "vendor-one").toBlocking().single();
        SceneManagerActivity manager = open(SceneManagerActivity.class, pageFromMain("iot-device"));
        RecyclerView devices = manager.findViewById(R.id.binded_device_list);
        waitFor("device tab list", () -> count(devices) == 2);

        TextView sync = manager.findViewById(R.id.sync);
        sync.performClick();
        String done = manager.getString(com.fet.speaker.R.string.sync_done);
        waitFor("synced", () -> done.contentEquals(sync.getText()));
        assertEquals(2, count(devices));
    }
}
