package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** B1: a registered account logs in from the login screen; a wrong password shows the server's error. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String EMAIL = "login.user@mail.example";
    private static final String PWD = "secret12";

    private Application mApp;
    private final List<String> mBroadcasts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // TODO stand-in: start the backend stand-in and register EMAIL / md5(PWD) with it.
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent.getAction());
            }
        }, filter("action.LOGIN", "action.LOGOUT"));
    }

    private static IntentFilter filter(String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        return filter;
    }

    private AccountHomeActivity login(String account, String pwd) {
        Intent intent = new Intent(mApp, AccountHomeActivity.class).putExtra("key_type", "key_login");
        AccountHomeActivity activity =
                Robolectric.buildActivity(AccountHomeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_edit)).setText(account);
        ((EditText) activity.findViewById(R.id.pwd_edit)).setText(pwd);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        final AccountHomeActivity activity = login(EMAIL, PWD);
        Waits.until("fork token", () -> !TextUtils.isEmpty(AppPreferenceHelper.getForkToken()));

        assertTrue(activity.isFinishing());
        assertFalse(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertFalse(TextUtils.isEmpty(AccountPreferenceHelper.getWwid()));
        assertEquals(EMAIL, AccountPreferenceHelper.getLastAccount());
        assertEquals("[action.LOGIN]", mBroadcasts.toString());
        // TODO engine: assert the engine's user id is AccountPreferenceHelper.getWwid().
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        final AccountHomeActivity activity = login(EMAIL, "wrong-pwd");
        final TextView tips = activity.findViewById(R.id.tips_tv);
        Waits.until("error", () -> tips.getText().length() > 0);

        assertFalse(activity.isFinishing());
        assertFalse(tips.getText().toString()
                .equals(mApp.getString(com.fet.speaker.R.string.network_error)));
        assertNull(AccountPreferenceHelper.getSessionId());
        assertTrue(mBroadcasts.isEmpty());
    }
}
