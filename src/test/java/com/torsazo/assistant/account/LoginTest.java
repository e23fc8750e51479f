package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.speech.util.ConfigUtils;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * From the app's start (the launcher's MainActivity, its avatar), an account registered with
 * the stand-in logs in: session and wwid stored, "action.LOGIN" sent, the engine's user id is the
 * wwid and a fork token is fetched. A wrong password shows the server's error; an empty account
 * is refused before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String EMAIL = "login.user@mail.example";
    private static final String PWD = "secret12";

    private Application mApp;
    private BackendStandIn mBackend;
    private final List<String> mBroadcasts = new ArrayList<>();

    @Before
    public void setUp() {
        mBackend = BackendStandIn.start();
        mBackend.registerAndLogIn(EMAIL, Md5Util.encrypt(PWD), "web");
        mApp = RuntimeEnvironment.getApplication();
        IntentFilter filter = new IntentFilter("action.LOGIN");
        filter.addAction("action.LOGOUT");
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBroadcasts.add(intent.getAction());
            }
        }, filter);
    }

    /** The launcher's MainActivity, as the app starts; anything the start opened is dropped. */
    static MainActivity startApp(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        return main;
    }

    /** The screen the main screen's avatar opens (the login screen when logged out). */
    static Intent clickAvatar(MainActivity main) {
        main.findViewById(com.fet.speaker.R.id.title_icon).performClick();
        return shadowOf(main.getApplication()).getNextStartedActivity();
    }

    /** The login screen as the avatar of the launcher's MainActivity opens it (logged out). */
    static AccountHomeActivity openLoginFromStart(Application app) {
        return Robolectric.buildActivity(AccountHomeActivity.class, clickAvatar(startApp(app))).setup().get();
    }

    private AccountHomeActivity login(String account, String pwd) {
        AccountHomeActivity activity = openLoginFromStart(mApp);
        ((EditText) activity.findViewById(R.id.account_edit)).setText(account);
        ((EditText) activity.findViewById(R.id.pwd_edit)).setText(pwd);
        activity.findViewById(R.id.login_btn).performClick();
        return activity;
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        AccountHomeActivity activity = login(EMAIL, PWD);
        Waits.until("fork token", () -> !TextUtils.isEmpty(AppPreferenceHelper.getForkToken()));

        assertTrue(activity.isFinishing());
        String session = AccountPreferenceHelper.getSessionId();
        String wwid = mBackend.accounts.wwidOf(session);
        assertFalse(TextUtils.isEmpty(wwid));
        assertEquals(wwid, AccountPreferenceHelper.getWwid());
        assertEquals(EMAIL, AccountUtil.getAccount());
        assertEquals("[action.LOGIN]", mBroadcasts.toString());
        assertEquals(wwid, ConfigUtils.getUserId());
        // the fork token stands for the same account at the stand-in
        assertEquals(wwid, mBackend.accounts.wwidOf(AppPreferenceHelper.getForkToken()));
    }

    @Test
    public void wrongPasswordShowsServerError() throws Exception {
        AccountHomeActivity activity = login(EMAIL, "wrong-pwd");
        TextView tips = activity.findViewById(R.id.tips_tv);
        Waits.until("error", () -> tips.getText().length() > 0);

        assertEquals("wrong password", tips.getText().toString());
        assertFalse(activity.isFinishing());
        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertTrue(mBroadcasts.isEmpty());
    }

    // The drawer header follows the stored phone number (its preference key) as it changes.
    @Test
    public void phoneLoginShowsInDrawerHeader() throws Exception {
        String phone = "0912345678";
        mBackend.registerAndLogIn(phone, Md5Util.encrypt(PWD), "web");
        MainActivity main = startApp(mApp);
        TextView account = ((NavigationView) main.findViewById(com.fet.speaker.R.id.nav_view))
                .getHeaderView(0).findViewById(com.fet.speaker.R.id.user_account);
        assertEquals("", account.getText().toString());

        AccountHomeActivity activity =
                Robolectric.buildActivity(AccountHomeActivity.class, clickAvatar(main)).setup().get();
        ((EditText) activity.findViewById(R.id.account_edit)).setText(phone);
        ((EditText) activity.findViewById(R.id.pwd_edit)).setText(PWD);
        activity.findViewById(R.id.login_btn).performClick();
        Waits.until("logged in", activity::isFinishing);

        assertEquals(phone, account.getText().toString());
    }

    @Test
    public void emptyAccountShowsTipAndKeepsButtonOff() {
        AccountHomeActivity activity = openLoginFromStart(mApp);
        ((EditText) activity.findViewById(R.id.account_edit)).setText("");
        activity.findViewById(R.id.pwd_edit).requestFocus();

        TextView tips = activity.findViewById(R.id.account_tips_tv);
        assertEquals(mApp.getString(com.fet.speaker.R.string.account_empty), tips.getText().toString());
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
    }
}
