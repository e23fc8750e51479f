package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.ui.userprofile.PersonalCenterActivity;
import com.torsazo.assistant.ui.userprofile.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** B4: logging out from the account screen clears the account and turns the account's state off. */
// Runs with a plain Application until AssistantApplication is in the build; then drop the Config
// and the ApplicationUtils.init line, and assert what its OnLogout handler does (the TODOs).
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoutTest {

    @Test
    public void logoutFromPersonalCenter() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(app);
        AccountInfo info = new AccountInfo();
        info.sessionId = "session-1";
        info.wwid = "wwid-1";
        info.email = "logout.user@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        AppPreferenceHelper.setForkToken("fork-1");
        final List<String> broadcasts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, new IntentFilter("action.LOGOUT"));

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.profile_header).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        PersonalCenterActivity center =
                Robolectric.buildActivity(PersonalCenterActivity.class, open).setup().get();
        center.findViewById(R.id.logout_fl).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();

        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        // TODO app: assertNull(AppPreferenceHelper.getForkToken());
        // TODO app: assertEquals("[action.LOGOUT]", broadcasts.toString());
        Intent login = shadowOf(center).getNextStartedActivity();
        assertEquals(AccountHomeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("key_login", login.getStringExtra("key_type"));
        // TODO alarms: an alarm stored before is off/gone after logout (AlarmController.emptyTable).
    }
}
