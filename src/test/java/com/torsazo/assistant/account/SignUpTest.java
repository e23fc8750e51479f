package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.email.EmailFragment;
import com.torsazo.assistant.account.pwd.PwdFragment;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Sign up from the login screen: the app gets a captcha for the address, the user mails it to
 * the verify mailbox from the mail app the screen opens, the check passes, a password is set and
 * the new account is logged in. Without the mail the check keeps failing.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {
    private Application mApp;
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    static Fragment current(AccountHomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.account_container);
    }

    /**
     * On the email screen: asks for the captcha (typing the address when the screen has none),
     * taps to open the mail app and returns the mail it was given (mailto + subject).
     */
    static Intent requestCaptchaMail(AccountHomeActivity activity, String email) throws Exception {
        Application app = (Application) activity.getApplicationContext();
        Button button = activity.findViewById(R.id.email_send_btn);
        TextView title = activity.findViewById(R.id.captcha_title_tv);
        Waits.until("captcha reply", button::isEnabled); // off until the server answers
        if (title.getText().length() == 0) {
            // no address yet: the screen offers to fetch again once one is typed
            ((EditText) activity.findViewById(R.id.email_edit)).setText(email);
            button.performClick();
            Waits.until("captcha", () -> title.getText().length() > 0);
        }
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop earlier starts
        }
        button.performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(title.getText().toString().contains(mail.getStringExtra(Intent.EXTRA_SUBJECT)));
        return mail;
    }

    /** The whole email step: the user sends the mail, taps verify, and the password screen opens. */
    static void verifyEmail(AccountHomeActivity activity, String email) throws Exception {
        Intent mail = requestCaptchaMail(activity, email);
        BackendStandIn.start().accounts.receiveMail(email, mail.getData().getSchemeSpecificPart(),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        activity.findViewById(R.id.email_send_btn).performClick();
        Waits.until("password screen", () -> current(activity) instanceof PwdFragment);
    }

    @Test
    public void signUpWithEmailCaptchaThenLogsIn() throws Exception {
        String email = "new.user@mail.example";
        AccountHomeActivity activity = LoginTest.openLoginFromStart(mApp);
        activity.findViewById(R.id.sign_up_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        verifyEmail(activity, email);

        // an empty password is refused on the screen
        activity.findViewById(R.id.confirm_btn).performClick();
        assertEquals(mApp.getString(com.fet.speaker.R.string.pwd_empty),
                ((TextView) activity.findViewById(R.id.tips_tv)).getText().toString());
        assertTrue(TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));

        ((EditText) activity.findViewById(R.id.pwd_edit)).setText("newpass1");
        activity.findViewById(R.id.confirm_btn).performClick();
        Waits.until("logged in", () -> !TextUtils.isEmpty(AccountPreferenceHelper.getSessionId()));

        assertTrue(activity.isFinishing());
        assertEquals(email, AccountUtil.getAccount());
        assertEquals(mBackend.accounts.wwidOf(AccountPreferenceHelper.getSessionId()),
                AccountPreferenceHelper.getWwid());
    }

    @Test
    public void registeredEmailGetsNoCaptcha() throws Exception {
        String email = "taken.user@mail.example";
        mBackend.registerAndLogIn(email, "x", "web");
        AccountHomeActivity activity = LoginTest.openLoginFromStart(mApp);
        activity.findViewById(R.id.sign_up_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Button button = activity.findViewById(R.id.email_send_btn);
        Waits.until("captcha reply", button::isEnabled);
        ((EditText) activity.findViewById(R.id.email_edit)).setText(email);
        button.performClick();
        String exists = mApp.getString(com.fet.speaker.R.string.email_exist);
        Waits.until("refused", () -> exists.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(mApp.getString(com.fet.speaker.R.string.retry), button.getText().toString());
        assertEquals("", ((TextView) activity.findViewById(R.id.captcha_title_tv)).getText().toString());
    }

    @Test
    public void captchaCheckFailsWithoutTheMail() throws Exception {
        String email = "no.mail@mail.example";
        AccountHomeActivity activity = LoginTest.openLoginFromStart(mApp);
        activity.findViewById(R.id.sign_up_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        requestCaptchaMail(activity, email);

        activity.findViewById(R.id.email_send_btn).performClick(); // verify: no mail was sent
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(current(activity) instanceof EmailFragment);
        // the checks stop at the deadline and the button offers to try again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(current(activity) instanceof EmailFragment);
        assertEquals(mApp.getString(com.fet.speaker.R.string.retry),
                ((Button) activity.findViewById(R.id.email_send_btn)).getText().toString());
    }
}
