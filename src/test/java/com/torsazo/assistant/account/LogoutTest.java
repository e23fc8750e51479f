package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.status.LoginExpiredAlert;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.alarm.AlarmController;
import com.torsazo.assistant.data.model.AlarmBean;
import com.torsazo.assistant.data.network.model.AlarmContent;
import com.torsazo.assistant.data.network.model.VoiceItem;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.message.TorsazoPushChannel;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.userprofile.PersonalCenterActivity;
import com.torsazo.assistant.ui.userprofile.ProfileActivity;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Logging out from the account screen clears the account, sends "action.LOGOUT" and turns the
 * account's alarms off; a multi-login message from the push channel logs out by force and shows
 * LoginExpiredAlert.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    private Application mApp;
    private final List<String> mBroadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        BackendStandIn backend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("logout.user@mail.example", Md5Util.encrypt("secret12"), "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        info.email = "logout.user@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        AppPreferenceHelper.setForkToken("fork-1");
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.LOGOUT"));
    }

    /** The alarm alerts set with the AlarmManager that can still go off. */
    private static long alarmAlertsSet() {
        ShadowAlarmManager am = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE));
        return am.getScheduledAlarms().stream()
                .filter(a -> a.operation != null && !shadowOf(a.operation).isCanceled()
                        && "com.fet.speaker.ALARM_ALERT".equals(shadowOf(a.operation).getSavedIntent().getAction()))
                .count();
    }

    /** An active alarm an hour from now, stored and scheduled as the app does at start. */
    private static void storeAlarm() {
        VoiceItem<AlarmContent> item = new VoiceItem<>();
        item.id = "logout-alarm";
        item.content = new AlarmContent();
        item.content.alarmTime = System.currentTimeMillis() + 3_600_000;
        item.content.isActive = 1;
        item.content.repeatDays = "";
        item.content.tag = "";
        Injection.providerDataManager().insertAlarmList(Collections.singletonList(new AlarmBean(item)))
                .toBlocking().first();
        AlarmController.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void logoutFromPersonalCenter() {
        storeAlarm();
        assertEquals(1, alarmAlertsSet());
        MainActivity main = LoginTest.startApp(mApp);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                LoginTest.clickAvatar(main)).setup().get();
        profile.findViewById(R.id.profile_header).performClick();
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
        center.findViewById(R.id.logout_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getWwid()));
        assertNull(AppPreferenceHelper.getForkToken());
        assertEquals("[action.LOGOUT]", mBroadcasts.toString());
        assertEquals(DeviceIdUtil.getPhoneDeviceId(mApp), ConfigUtils.getUserId());
        // the alarm is off, and gone: scheduling again finds nothing
        assertEquals(0, alarmAlertsSet());
        AlarmController.getInstance().init();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, alarmAlertsSet());
        Intent login = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("key_login", login.getStringExtra("key_type"));
    }

    @Test
    public void multiLoginMessageForcesLogout() throws Exception {
        LoginTest.startApp(mApp);
        String remind = "{\\\"type\\\":\\\"multi_login\\\",\\\"time\\\":0,\\\"new_platform\\\":\\\"web\\\"}";
        String push = "{\"path\":\"vpa/user/remind\",\"payload\":\"" + remind + "\",\"source\":\"push\"}";
        new TorsazoPushChannel.TorsazoPushService().onReceive("torsazo", "m1", push.getBytes("UTF-8"));
        Intent[] alert = new Intent[1];
        Waits.until("alert", () -> (alert[0] = shadowOf(mApp).getNextStartedActivity()) != null);

        assertEquals(LoginExpiredAlert.class.getName(), alert[0].getComponent().getClassName());
        assertEquals("web", alert[0].getStringExtra("platform"));
        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertTrue(mBroadcasts.contains("action.LOGOUT"));
        assertNull(AppPreferenceHelper.getForkToken());

        LoginExpiredAlert shown = Robolectric.buildActivity(LoginExpiredAlert.class, alert[0]).setup().get();
        assertTrue(((TextView) shown.findViewById(com.fet.speaker.R.id.message)).getText().toString().contains("web"));
    }
}
