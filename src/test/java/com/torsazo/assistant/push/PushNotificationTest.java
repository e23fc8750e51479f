package com.torsazo.assistant.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.fet.speaker.R;
import com.google.firebase.messaging.RemoteMessage;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.push.fcn.MyFirebaseMessagingService;
import com.torsazo.assistant.push.fcn.NotificationUtils;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity;
import com.torsazo.assistant.ui.main.device.home.LightTutorialActivity;
import com.torsazo.assistant.ui.main.device.home.SelectDeviceTypeActivity;
import com.torsazo.assistant.ui.main.device.home.StartSettingsActivity;
import com.torsazo.assistant.ui.main.device.home.TicHomeGuideActivity;
import com.torsazo.assistant.ui.main.device.home.TicHomeSettingsActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.taxigo.TaxiGoIndexActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An FCM data message shows a notification; its tap opens the page PushIntentManager picks
 * for the message's type (logged in, logged out, web links).
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private Application mApp;
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    private void logIn() {
        AccountInfo info = new AccountInfo();
        info.sessionId = mBackend.registerAndLogIn("push@mail.example", "e10adc3949ba59abbe56e057f20f883e", "android");
        info.wwid = mBackend.accounts.wwidOf(info.sessionId);
        info.email = "push@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
    }

    private Intent route(String type, String deviceId) {
        return PushIntentManager.Companion.getInstance().intentType(type, mApp, -1, deviceId);
    }

    @Test
    public void fcmMessageShowsNotificationAndItsTapOpensTheDialoguePage() {
        logIn();
        Map<String, String> data = new HashMap<>();
        data.put("path", "/postoffice/push/msg");
        data.put("source", "phone-1");
        data.put("payload", "{\"record_id\":-1,\"title\":\"New skill\",\"content\":\"Ask about the weather\","
                + "\"transition_value\":\"dialogue_page\",\"push_time\":" + System.currentTimeMillis() + "}");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());

        NotificationManager nm = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("New skill", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ask about the weather", n.extras.getString(Notification.EXTRA_TEXT));

        // a later message, with no source, doesn't change where the first one's tap goes
        data.remove("source");
        data.put("payload", "{\"record_id\":-2,\"title\":\"Radio\",\"content\":\"New stations\","
                + "\"transition_value\":\"entertainment_page\",\"push_time\":" + System.currentTimeMillis() + "}");
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.example").setData(data).build());
        assertEquals(2, shadowOf(nm).getAllNotifications().size());

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationUtils.NotificationClickReceiver.class.getName(), tap.getComponent().getClassName());
        new NotificationUtils.NotificationClickReceiver().onReceive(mApp, tap);
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("dialogue_page", PushIntentManager.Companion.getInstance().getMainType());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void eachTypeOpensItsPage() {
        logIn();
        DeviceInfo speaker = new DeviceInfo();
        speaker.deviceId = "speaker-1";
        speaker.deviceName = "Kitchen";
        speaker.model = "Tichome Mini";
        TichomePreferenceHelper.setPairedDevices(Arrays.asList(speaker));
        Object[][] table = {
                {"taxigo_bind_page", TaxiGoIndexActivity.class},
                {"add_device_page", SelectDeviceTypeActivity.class},
                {"light_button_guide_page", LightTutorialActivity.class},
                {"tichome_quick_guide_page", TicHomeGuideActivity.class},
                {"main", MainActivity.class},
                {"app_main_page", AuthActivity.class},
                {"music_bind_page", AuthActivity.class},
                {"wifi_connection_page", StartSettingsActivity.class},
                {"skill_example_page", MainActivity.class},
                {"entertainment_page", MainActivity.class},
        };
        for (Object[] row : table) {
            assertEquals((String) row[0], ((Class<?>) row[1]).getName(),
                    route((String) row[0], "").getComponent().getClassName());
        }
        assertEquals("entertainment_page", PushIntentManager.Companion.getInstance().getMainType());

        Intent device = route("device", "speaker-1");
        assertEquals(TicHomeSettingsActivity.class.getName(), device.getComponent().getClassName());
        assertEquals(4, device.getIntExtra("device_type", -1));
        assertEquals("speaker-1", ((DeviceInfo) device.getParcelableExtra("devices")).deviceId);
    }

    @Test
    public void loggedOutOpensLoginButLinksStillOpen() {
        AccountPreferenceHelper.clearAccountInfo();
        assertEquals(AccountHomeActivity.class.getName(),
                route("dialogue_page", "").getComponent().getClassName());

        Intent link = route("https://news.example/today", "");
        assertEquals(BrowserUIActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("https://news.example/today", link.getStringExtra("url"));
    }
}
