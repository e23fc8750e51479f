package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.auth.DeviceMusicAuthActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.utils.RemoteCallHelper;
import com.torsazo.assistant.wifi.Setting;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.speaker.SpeakerStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/**
 * Tichome set-up from the app's start (device page, "add", the Tichome type): the speaker's access point is listed and joined, the
 * handshake reaches the speaker stand-in, a too-short WPA password is refused, the home network is
 * sent, and the bind the speaker then makes is seen: the guide follows, and skipping it opens the
 * music authorization for the vouchers the speaker brought.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSetupTest {
    private final TestScheduler mTime = new TestScheduler();

    @After
    public void tearDown() {
        RxJavaHooks.reset();
    }

    private static ScanResult scan(String ssid, String capabilities) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = capabilities;
        r.level = -50;
        r.frequency = 2412;
        return r;
    }

    /** The next screen the app started. */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void speakerJoinsTheHomeNetworkAndIsBound() {
        BackendStandIn backend = BackendStandIn.start();
        SpeakerStandIn speaker = SpeakerStandIn.start();
        String session = backend.registerAndLogIn("setup@mail.example", "0cc175b9c0f1b6a831c399e269772661", "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = session;
        info.wwid = backend.accounts.wwidOf(session);
        info.email = "setup@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);

        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(scan("Tichome-1234", "[ESS]"),
                scan("HomeNet", "[WPA2-PSK-CCMP][ESS]")));

        // the app's start, the device page, "add", the first type (Tichome) and its start screen
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(R.id.device_ll).performClick();
        idle();
        while (next() != null) {
            // drop anything the start opened
        }
        RxJavaHooks.setOnComputationScheduler(s -> mTime);
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":3")
                .getView().findViewById(R.id.add_device).performClick();
        SelectDeviceTypeActivity types = Robolectric.buildActivity(SelectDeviceTypeActivity.class, next())
                .setup().get();
        RecyclerView typeList = types.findViewById(R.id.device_type_list);
        typeList.measure(1000, 2000);
        typeList.layout(0, 0, 1000, 2000);
        typeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        StartSettingsActivity start = Robolectric.buildActivity(StartSettingsActivity.class, next())
                .setup().get();
        start.findViewById(R.id.action).performClick();
        idle();

        // the pairing-mode screen goes on to the speaker list
        PairDeviceActivity pair = Robolectric.buildActivity(PairDeviceActivity.class, next()).setup().get();
        pair.findViewById(R.id.confirm).performClick();
        idle(); // the binding's click debouncing is lifted on the next main-loop turn
        pair.findViewById(R.id.action).performClick();
        SelectDeviceActivity select = Robolectric.buildActivity(SelectDeviceActivity.class, next())
                .setup().get();
        RecyclerView devices = select.findViewById(R.id.device_list);
        assertEquals(1, devices.getAdapter().getItemCount());
        devices.measure(1000, 2000);
        devices.layout(0, 0, 1000, 2000);
        // the phone refuses to add the speaker's open network: the row stops waiting, and a
        // second tap tries again
        shadowOf(wifi).setAddNetworkFailure();
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        devices.measure(1000, 2000);
        devices.layout(0, 0, 1000, 2000);
        assertEquals(View.GONE, devices.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.progress).getVisibility());
        ReflectionHelpers.setField(shadowOf(wifi), "returnAddNetworkFailure", false);
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(1, wifi.getConfiguredNetworks().size());

        // the phone joins the speaker's access point
        WifiInfo joined = ShadowWifiInfo.newInstance();
        shadowOf(joined).setSSID("Tichome-1234");
        shadowOf(joined).setNetworkId(7);
        shadowOf(wifi).setConnectionInfo(joined);
        // as the host does on joining: Wi-Fi connected, and the broadcast carries its NetworkInfo
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
        shadowOf(cm).setActiveNetworkInfo(connected);
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
        idle();
        idle();
        assertEquals(speaker.deviceId(), RemoteCallHelper.getDeviceId().trim());
        assertTrue(select.findViewById(R.id.action).isEnabled());
        select.findViewById(R.id.action).performClick();

        // the home network and its password
        SelectWifiActivity selectWifi = Robolectric.buildActivity(SelectWifiActivity.class,
                next()).setup().get();
        ListView networks = selectWifi.findViewById(R.id.list);
        int home = -1;
        for (int i = 0; i < networks.getAdapter().getCount(); i++) {
            Object item = networks.getAdapter().getItem(i);
            if (item instanceof Setting && "HomeNet".equals(((Setting<?>) item).title)) {
                home = i;
            }
        }
        networks.performItemClick(null, home, home);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.password)).setText("short");
        dialog.findViewById(R.id.next).performClick();
        assertEquals(app.getString(R.string.tichome_wifi_pasword_error), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.password)).setText("password123");
        dialog.findViewById(R.id.next).performClick();
        assertEquals("HomeNet", speaker.network().get("SSID"));
        assertEquals(info.wwid, speaker.network().get("wwid"));

        // the bind the speaker made is seen, and the guide follows
        WaitingResultActivity waiting = Robolectric.buildActivity(WaitingResultActivity.class,
                next()).setup().get();
        mTime.advanceTimeBy(5, TimeUnit.SECONDS);
        idle();
        waiting.findViewById(R.id.action).performClick();
        Intent guide = next();
        assertEquals(TicHomeGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals(speaker.deviceId(), guide.getStringExtra("device_id"));

        // the new speaker brought its vouchers to the fresh account: skipping ends on the device
        // music authorization
        idle();
        waiting.findViewById(R.id.tutorial).performClick();
        idle();
        Intent auth = next();
        assertEquals(DeviceMusicAuthActivity.class.getName(), auth.getComponent().getClassName());
        assertEquals(speaker.deviceId(), auth.getStringExtra("device_id"));
    }
}
