package com.torsazo.assistant.ui.main.device;

import static com.torsazo.assistant.ui.ServicesTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.ui.ServicesTestViews;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.SelectDeviceTypeActivity;
import com.torsazo.assistant.ui.main.device.home.StartSettingsActivity;
import com.torsazo.assistant.ui.userprofile.PersonalCenterActivity;
import com.torsazo.assistant.ui.userprofile.ProfileActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device page lists the speakers bound to the account as cards and records them as the
 * paired devices; "add" shows the three device types, and a type starts its set-up. The page
 * follows log-in and log-out within one app start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void boundSpeakersAreCardsAndAddShowsTheTypes() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        String session = backend.registerAndLogIn("devicepage@mail.example", "0cc175b9c0f1b6a831c399e269772661", "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = session;
        info.wwid = backend.accounts.wwidOf(session);
        info.email = "devicepage@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        backend.device.bind(info.wwid, "speaker-page-1", "Living room", "Tichome");

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DeviceFragment fragment = DeviceFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.getView().findViewById(R.id.device_list);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        TextView cardTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_title);
        assertEquals("Living room", cardTitle.getText().toString());
        assertEquals("speaker-page-1", TichomePreferenceHelper.getPairedDevices().get(0).deviceId);

        fragment.getView().findViewById(R.id.add_device).performClick();
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectDeviceTypeActivity.class.getName(), add.getComponent().getClassName());
        SelectDeviceTypeActivity types = Robolectric.buildActivity(SelectDeviceTypeActivity.class, add).setup().get();
        RecyclerView typeList = types.findViewById(R.id.device_type_list);
        assertEquals(4, typeList.getAdapter().getItemCount()); // three types and the shop footer
        typeList.measure(1000, 2000);
        typeList.layout(0, 0, 1000, 2000);
        typeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent setup = shadowOf(types).getNextStartedActivity();
        assertEquals(StartSettingsActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(4, setup.getIntExtra("device_type", -1));
    }

    @Test
    public void pageFollowsLogInAndLogOutInOneStart() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        String session = backend.registerAndLogIn("follow@mail.example", Md5Util.encrypt("secret12"), "android");
        backend.device.bind(backend.accounts.wwidOf(session), "speaker-follow-1", "Bedroom", "Tichome");
        ServicesTestViews.open("https://device.vendor-one.example/oauth/authorize?type=kkbox-music&token=" + session);
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        RecyclerView list = main.findViewById(R.id.device_list);

        main.findViewById(R.id.device_ll).performClick();
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
        AccountHomeActivity account = Robolectric.buildActivity(AccountHomeActivity.class, login).setup().get();
        ((EditText) account.findViewById(com.torsazo.assistant.R.id.account_edit)).setText("follow@mail.example");
        ((EditText) account.findViewById(com.torsazo.assistant.R.id.pwd_edit)).setText("secret12");
        account.findViewById(com.torsazo.assistant.R.id.login_btn).performClick();
        waitFor("log-in", account::isFinishing);

        main.findViewById(R.id.device_ll).performClick();
        waitFor("the account's speaker", () -> list.getAdapter().getItemCount() == 1);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        TextView cardTitle = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_title);
        assertEquals("Bedroom", cardTitle.getText().toString());
        assertEquals("speaker-follow-1", TichomePreferenceHelper.getPairedDevices().get(0).deviceId);
        // the linked-services header: KKBOX with the name it was linked with
        RecyclerView header = main.findViewById(R.id.device_header_list);
        waitFor("the linked KKBOX", () -> {
            header.measure(1000, 400);
            header.layout(0, 0, 1000, 400);
            return ServicesTestViews.text(header, "follow@mail.example ") != null;
        });

        main.findViewById(R.id.title_icon).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.profile_header).performClick();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.logout_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(TichomePreferenceHelper.getPairedDevices());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
