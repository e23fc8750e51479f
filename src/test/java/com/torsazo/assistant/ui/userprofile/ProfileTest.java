package com.torsazo.assistant.ui.userprofile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.HealthInfoActivity;
import com.torsazo.assistant.ui.widget.numberpicker.NumberPicker;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/** B5: profile changes made on the profile screens reach the stand-in and show on return. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfileTest {
    private String mSession;

    @Before
    public void setUp() {
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        mSession = BackendStandIn.start().registerAndLogIn("profile.user@mail.example",
                Md5Util.encrypt("secret12"), "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = mSession;
        info.wwid = "w";
        info.email = "profile.user@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
    }

    private JsonObject standInProfile() throws Exception {
        // An empty profile update answers with the profile the stand-in holds.
        HttpsURLConnection c = (HttpsURLConnection)
                new URL("https://passport.example/user/info").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("session_id", mSession);
        c.setRequestProperty("Content-Type", "application/json");
        c.setDoOutput(true);
        c.getOutputStream().write("{}".getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result");
        }
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(what, true, done.call());
    }

    @Test
    public void nicknameIsSavedAndShownOnReturn() throws Exception {
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        center.findViewById(R.id.nickname_fl).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname_et)).setText("Nick");
        dialog.findViewById(R.id.save_btn).performClick();
        waitFor("nickname saved", () -> "Nick".equals(AccountPreferenceHelper.getNickName()));

        assertEquals("Nick", ((TextView) center.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Nick", standInProfile().get("nick_name").getAsString());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Nick", ((TextView) profile.findViewById(R.id.profile_nickname)).getText().toString());
    }

    @Test
    public void heightIsSavedAndRedrawn() throws Exception {
        HealthInfoActivity health = Robolectric.buildActivity(HealthInfoActivity.class).setup().get();
        health.findViewById(R.id.fl_height).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(175 - 70);
        dialog.findViewById(R.id.finish_btn).performClick();
        waitFor("height saved", () -> "175".equals(AccountPreferenceHelper.getHeight()));

        assertEquals("175cm", ((TextView) health.findViewById(R.id.height_tv)).getText().toString());
        assertEquals("175", standInProfile().get("height").getAsString());
    }
}
