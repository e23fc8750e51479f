package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.message.TorsazoPushChannel;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.control.LocalEndpoint;
import com.torsazo.stubs.control.PushRelay;
import com.torsazo.stubs.control.SpeakerMessages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The settings of a paired speaker, opened from its card on the device page: the upgrade
 * screen checks for and runs an upgrade, the lab switches and the battery-saving choice reach the
 * speaker and stay, the do-not-disturb time is set. Then the upgrade screen's other branches.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeakerSettingsTest {
    private static final String DEVICE = "TH0A1B2C3D4E1234";
    private Application mApp;
    private PushRelay mRelay;
    private SpeakerMessages mSpeaker;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        mRelay = PushRelay.start();
        mSpeaker = new SpeakerMessages(DEVICE, LocalEndpoint.ADDRESS, LocalEndpoint.PORT);
        mRelay.addSpeaker(mSpeaker);
    }

    /** Runs the main thread's work, its clock going on 100 ms a step, until done (20 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** From the app's start, logged in with a paired speaker of the model: its settings page. */
    private TicHomeSettingsActivity openSettings(String model) throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("settings@mail.example", "0cc175b9c0f1b6a831c399e269772661", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        info.email = "settings@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        backend.device.bind(info.wwid, DEVICE, "Kitchen", model);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup().get();
        for (Intent service; (service = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(TorsazoPushChannel.TorsazoPushService.class.getName())) {
                // one instance, as Android makes of a service however often the app starts it
                Robolectric.buildService(TorsazoPushChannel.TorsazoPushService.class, service).create();
                break;
            }
        }
        String phone = DeviceIdUtil.getPhoneDeviceId(mApp);
        waitFor(() -> mRelay.connected(phone));
        main.findViewById(R.id.device_ll).performClick();
        RecyclerView list = main.findViewById(R.id.device_list);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.device_setting).performClick();
        return open(TicHomeSettingsActivity.class);
    }

    private TicHomeOtaActivity openOta() throws Exception {
        openSettings("Tichome").findViewById(R.id.setting_ota).performClick();
        return open(TicHomeOtaActivity.class);
    }

    @Test
    public void otaChecksAndRunsTheUpgrade() throws Exception {
        TicHomeOtaActivity ota = openOta();
        TextView action = ota.findViewById(R.id.action);
        waitFor(() -> action.getVisibility() == View.VISIBLE
                && ota.getString(R.string.tichome_upgrade_now).contentEquals(action.getText()));

        action.performClick();
        waitFor(() -> "1.1.0".equals(mSpeaker.versionName));
        TextView current = ota.findViewById(R.id.current_version);
        waitFor(() -> current.getText().toString().contains("1.1.0"));
    }

    @Test
    public void otaSaysAlreadyLatestWhenTheSpeakerHasNothingNew() throws Exception {
        mSpeaker.handle("/ota/upgrade_comfirm", ""); // the speaker is on its newest version
        TicHomeOtaActivity ota = openOta();
        TextView status = ota.findViewById(R.id.update_status);
        waitFor(() -> ota.getString(R.string.tichome_already_latest).contentEquals(status.getText()));
    }

    @Test
    public void otaWarnsWhenTheSpeakerDoesNotAnswer() throws Exception {
        TicHomeSettingsActivity settings = openSettings("Tichome");
        mRelay.removeSpeaker(DEVICE);
        settings.findViewById(R.id.setting_ota).performClick();
        open(TicHomeOtaActivity.class);
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TorsazoAlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void labSwitchesReachTheSpeakerAndStay() throws Exception {
        TicHomeSettingsActivity settings = openSettings("Tichome");
        settings.findViewById(R.id.setting_lab).performClick();
        Intent labIntent = started(TichomeLabActivity.class);
        TichomeLabActivity lab = Robolectric.buildActivity(TichomeLabActivity.class, labIntent).setup().get();
        waitFor(() -> mRelay.relayed.contains("/device/basic_info"));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        ((SwitchButton) lab.findViewById(R.id.quick_word)).performClick();
        ((SwitchButton) lab.findViewById(R.id.one_hour_switcher)).performClick();
        waitFor(() -> mSpeaker.multikeywordEnabled && !mSpeaker.pausePlayerAfterPeriodTimeEnable);
        lab.finish();
        shadowOf(settings).receiveResult(labIntent, shadowOf(lab).getResultCode(), shadowOf(lab).getResultIntent());

        settings.findViewById(R.id.setting_lab).performClick();
        TichomeLabActivity again = open(TichomeLabActivity.class);
        SwitchButton oneHour = again.findViewById(R.id.one_hour_switcher);
        waitFor(() -> !oneHour.isChecked());
        assertTrue(((SwitchButton) again.findViewById(R.id.quick_word)).isChecked());
    }

    @Test
    public void batterySavingChoiceIsSentAndKept() throws Exception {
        TicHomeSettingsActivity settings = openSettings("Tichome Fox");
        View battery = settings.findViewById(R.id.setting_battery_saving);
        assertEquals(View.VISIBLE, battery.getVisibility());
        battery.performClick();
        BatterySavingPickerActivity picker = open(BatterySavingPickerActivity.class);
        picker.findViewById(R.id.battery_saving_mode_low_power).performClick();
        waitFor(() -> mSpeaker.powerStrategy == BatterySavingPickerActivity.BATTERY_SAVING_MODE_LOW_POWER);
        picker.finish();

        battery.performClick();
        RadioGroup modes = open(BatterySavingPickerActivity.class).findViewById(R.id.battery_saving_mode_group);
        assertEquals(R.id.radio_btn_mode_low_power, modes.getCheckedRadioButtonId());
    }

    @Test
    public void doNotDisturbTimeIsSet() throws Exception {
        TicHomeSettingsActivity settings = openSettings("Tichome");
        settings.findViewById(R.id.setting_disturb).performClick();
        DisturbSettingActivity disturb = open(DisturbSettingActivity.class);
        waitFor(() -> mRelay.relayed.contains("/device/get_do_not_disturb"));
        ((SwitchButton) disturb.findViewById(R.id.disturb_switch)).performClick();
        waitFor(() -> mSpeaker.doNotDisturb.toString().contains("true"));

        disturb.findViewById(R.id.layout_disturb_time).performClick();
        Intent timeIntent = started(DisturbTimeActivity.class);
        DisturbTimeActivity time = Robolectric.buildActivity(DisturbTimeActivity.class, timeIntent).setup().get();
        time.findViewById(R.id.from).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(23, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time.finish();
        shadowOf(disturb).receiveResult(timeIntent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

        waitFor(() -> "23:30".equals(mSpeaker.doNotDisturb.get("startTime").getAsString()));
        assertTrue(((TextView) disturb.findViewById(R.id.disturb_time)).getText().toString().contains("23:30"));
    }
}
