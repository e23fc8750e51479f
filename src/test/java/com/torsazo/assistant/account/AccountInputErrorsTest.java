package com.torsazo.assistant.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.pwd.PwdFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The checks the account screens make before anything is sent: an empty account, an empty password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInputErrorsTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(mApp);
    }

    private AccountHomeActivity open(String type) {
        Intent intent = new Intent(mApp, AccountHomeActivity.class).putExtra("key_type", type);
        return Robolectric.buildActivity(AccountHomeActivity.class, intent).setup().get();
    }

    @Test
    public void loginWithEmptyAccountShowsTipAndKeepsButtonOff() {
        AccountHomeActivity activity = open("key_login");
        activity.findViewById(R.id.pwd_edit).requestFocus();

        TextView tips = activity.findViewById(R.id.account_tips_tv);
        assertEquals(mApp.getString(com.fet.speaker.R.string.account_empty), tips.getText().toString());
        assertFalse(activity.findViewById(R.id.login_btn).isEnabled());
    }

    @Test
    public void signUpWithEmptyPasswordIsNotSent() {
        AccountHomeActivity activity = open("key_login");
        activity.switchFragment(PwdFragment.newInstance("rest_sign_up", "new@user.example", "123456", null, null));
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) activity.findViewById(R.id.pwd_edit)).setText("");
        activity.findViewById(R.id.confirm_btn).performClick();

        String expected = mApp.getString(com.fet.speaker.R.string.pwd_empty);
        assertEquals(expected, ((TextView) activity.findViewById(R.id.tips_tv)).getText().toString());
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
