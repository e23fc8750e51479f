package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.login.LoginFragment;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.ui.userprofile.ProfileActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reset a forgotten password through the email captcha (then log in with the new one), and
 * change the password from the profile (the old one is checked first).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private Application mApp;
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        String email = "forgot.user@mail.example";
        mBackend.registerAndLogIn(email, Md5Util.encrypt("oldpass1"), "web");
        AccountHomeActivity activity = LoginTest.openLoginFromStart(mApp);
        activity.findViewById(R.id.reset_pwd_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SignUpTest.verifyEmail(activity, email);

        ((EditText) activity.findViewById(R.id.pwd_edit)).setText("newpass1");
        activity.findViewById(R.id.confirm_btn).performClick();
        Waits.until("login screen", () -> SignUpTest.current(activity) instanceof LoginFragment);

        assertEquals(email, ((EditText) activity.findViewById(R.id.account_edit)).getText().toString());
        assertNull(mBackend.registerAndLogIn(email, Md5Util.encrypt("oldpass1"), "web"));
        ((EditText) activity.findViewById(R.id.pwd_edit)).setText("newpass1");
        activity.findViewById(R.id.login_btn).performClick();
        Waits.until("logged in", () -> !TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));
        assertTrue(activity.isFinishing());
    }

    /** Logged in as the user; the change-password screen as the profile opens it from the start. */
    private AccountHomeActivity openChangePassword(String email, String pwd) {
        AccountInfo info = new AccountInfo();
        info.sessionId = mBackend.registerAndLogIn(email, Md5Util.encrypt(pwd), "android");
        info.wwid = mBackend.accounts.wwidOf(info.sessionId);
        info.email = email;
        AccountPreferenceHelper.setAccountInfo(info);
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                LoginTest.clickAvatar(LoginTest.startApp(mApp))).setup().get();
        profile.findViewById(R.id.profile_change_pwd).performClick();
        return Robolectric.buildActivity(AccountHomeActivity.class,
                shadowOf(mApp).getNextStartedActivity()).setup().get();
    }

    @Test
    public void changePasswordFromProfile() throws Exception {
        String email = "change.user@mail.example";
        AccountHomeActivity activity = openChangePassword(email, "oldpass1");
        EditText pwd = activity.findViewById(R.id.pwd_edit);
        pwd.setText("oldpass1");
        activity.findViewById(R.id.confirm_btn).performClick();
        Waits.until("old password checked", () -> pwd.getText().length() == 0);

        pwd.setText("newpass2");
        activity.findViewById(R.id.confirm_btn).performClick();
        Waits.until("changed", activity::isFinishing);

        assertNotNull(mBackend.registerAndLogIn(email, Md5Util.encrypt("newpass2"), "web"));
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        AccountHomeActivity activity = openChangePassword("keep.user@mail.example", "oldpass1");
        ((EditText) activity.findViewById(R.id.pwd_edit)).setText("notmine1");
        activity.findViewById(R.id.confirm_btn).performClick();
        TextView tips = activity.findViewById(R.id.tips_tv);
        Waits.until("refused", () -> tips.getVisibility() == View.VISIBLE);

        assertEquals(mApp.getString(com.fet.speaker.R.string.pwd_check_error), tips.getText().toString());
        assertEquals("notmine1", ((EditText) activity.findViewById(R.id.pwd_edit)).getText().toString());
        assertNull(mBackend.registerAndLogIn("keep.user@mail.example", Md5Util.encrypt("notmine1"), "web"));
    }
}
