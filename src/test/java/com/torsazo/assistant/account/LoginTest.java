package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * B1: an account registered with the stand-in logs in from the login screen; a wrong password
 * shows the server's error. Runs with a plain Application until AssistantApplication is in the
 * build: then its OnLogin handler (action.LOGIN, engine user id, fork token) can be asserted too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginTest {
    private static final String EMAIL = "login.user@mail.example";
    private static final String PWD = "secret12";

    private Application mApp;
    private final List<AccountManager.AccountChangeEvent> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(mApp);
        BackendStandIn.start().registerAndLogIn(EMAIL, Md5Util.encrypt(PWD), "android");
        AccountManager.getInstance().addListener(new AccountManager.AccountChangeListener() {
            @Override
            public void onEvent(AccountManager.AccountChangeEvent event,
                    AccountManager.ChangeResultCallback callback) {
                mEvents.add(event);
            }

            @Override
            public void onCancel() {
            }
        });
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
        AccountHomeActivity activity = login(EMAIL, PWD);
        Waits.until("login", () -> !mEvents.isEmpty());

        assertTrue(activity.isFinishing());
        assertFalse(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertFalse(TextUtils.isEmpty(AccountPreferenceHelper.getWwid()));
        assertEquals(EMAIL, AccountPreferenceHelper.getLastAccount());
        assertEquals(EMAIL, AccountUtil.getAccount());
        assertEquals("[OnLogin]", mEvents.toString());
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        AccountHomeActivity activity = login(EMAIL, "wrong-pwd");
        TextView tips = activity.findViewById(R.id.tips_tv);
        Waits.until("error", () -> tips.getText().length() > 0);

        assertEquals("wrong password", tips.getText().toString());
        assertFalse(activity.isFinishing());
        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertTrue(mEvents.isEmpty());
    }
}
