package com.torsazo.assistant.ui.userprofile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.HealthInfoActivity;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.assistant.ui.widget.numberpicker.NumberPicker;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * From the app's start (logged in, the avatar opens the profile), changes made on the profile
 * screens reach the stand-in and show on return: nickname and avatar (PersonalCenterActivity),
 * gender, birthday and height (HealthInfoActivity), the intelligent push switch.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private Application mApp;
    private String mSession;
    private String mWwid;
    private ActivityController<ProfileActivity> mProfile;

    @Before
    public void setUp() {
        BackendStandIn backend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
        mSession = backend.registerAndLogIn("profile.user@mail.example", Md5Util.encrypt("secret12"), "android");
        mWwid = backend.accounts.wwidOf(mSession);
        AccountInfo info = new AccountInfo();
        info.sessionId = mSession;
        info.wwid = mWwid;
        info.email = "profile.user@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);

        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(com.fet.speaker.R.id.title_icon).performClick();
        mProfile = Robolectric.buildActivity(ProfileActivity.class, next()).setup();
    }

    private Intent next() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    /** The screen a row of the profile opens. */
    private <T extends Activity> T open(Class<T> type, int row) {
        mProfile.get().findViewById(row).performClick();
        return Robolectric.buildActivity(type, next()).setup().get();
    }

    /** Back on the profile screen (it reloads in onResume). */
    private ProfileActivity backToProfile() {
        return mProfile.pause().resume().get();
    }

    private JsonObject standInProfile() throws Exception {
        // An empty profile update answers with the profile the stand-in holds.
        HttpURLConnection c = (HttpURLConnection)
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
        PersonalCenterActivity center = open(PersonalCenterActivity.class, R.id.profile_header);
        center.findViewById(R.id.nickname_fl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname_et)).setText("Nick");
        dialog.findViewById(R.id.save_btn).performClick();
        waitFor("nickname saved", () -> "Nick".equals(AccountPreferenceHelper.getNickName()));

        assertEquals("Nick", ((TextView) center.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Nick", standInProfile().get("nick_name").getAsString());
        assertEquals("Nick", ((TextView) backToProfile().findViewById(R.id.profile_nickname)).getText().toString());
    }

    // A session ended by a log-in elsewhere: the change is refused and the login screen opens.
    @Test
    public void changeWithExpiredSessionLogsOut() throws Exception {
        BackendStandIn.start().registerAndLogIn("profile.user@mail.example", Md5Util.encrypt("secret12"), "android");
        PersonalCenterActivity center = open(PersonalCenterActivity.class, R.id.profile_header);
        center.findViewById(R.id.nickname_fl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nickname_et)).setText("Late");
        dialog.findViewById(R.id.save_btn).performClick();
        waitFor("logged out", center::isFinishing);

        assertTrue(AccountPreferenceHelper.getSessionId().isEmpty());
        Intent login = next();
        assertEquals(com.torsazo.assistant.account.AccountHomeActivity.class.getName(),
                login.getComponent().getClassName());
        assertEquals("key_login", login.getStringExtra("key_type"));
    }

    @Test
    public void avatarFromGalleryIsUploaded() throws Exception {
        shadowOf(mApp).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        PersonalCenterActivity center = open(PersonalCenterActivity.class, R.id.profile_header);
        center.findViewById(R.id.user_head_iv).performClick();
        LinearLayout choices = ShadowDialog.getLatestDialog().findViewById(R.id.chooser_list);
        choices.getChildAt(1).performClick(); // the gallery
        Intent pick = next();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // the crop screen writes the cut picture where it was told to
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream os = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(center).receiveResult(crop, Activity.RESULT_OK, new Intent());
        String url = "https://passport.example/avatar/" + mWwid;
        waitFor("avatar saved", () -> url.equals(AccountPreferenceHelper.getHeadUrl()));

        assertEquals(url, standInProfile().get("head_url").getAsString());
        HttpURLConnection image = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, image.getResponseCode());
        assertFalse(new java.io.File(out.getPath()).exists());
    }

    @Test
    public void genderAndBirthdayAreSavedAndRedrawn() throws Exception {
        HealthInfoActivity health = open(HealthInfoActivity.class, R.id.profile_health_info);
        health.findViewById(R.id.fl_gender).performClick();
        Dialog gender = ShadowDialog.getLatestDialog();
        gender.findViewById(R.id.radio_btn_female).performClick();
        gender.findViewById(R.id.finish_sex_btn).performClick();
        waitFor("gender saved", () -> AccountPreferenceHelper.getSex() == 1);
        assertEquals(mApp.getString(com.fet.speaker.R.string.label_female),
                ((TextView) health.findViewById(R.id.gender_tv)).getText().toString());
        assertEquals(1, standInProfile().get("sex").getAsInt());

        health.findViewById(R.id.fl_birthday).performClick();
        Dialog birthday = ShadowDialog.getLatestDialog();
        ((NumberPicker) birthday.findViewById(R.id.year_picker)).setValue(2000 - 1900);
        ((NumberPicker) birthday.findViewById(R.id.month_picker)).setValue(4);
        ((NumberPicker) birthday.findViewById(R.id.day_picker)).setValue(19);
        birthday.findViewById(R.id.finish_birth_btn).performClick();
        waitFor("birthday saved", () -> "2000.5.20".equals(AccountPreferenceHelper.getBirthday()));
        assertEquals("2000.5.20", ((TextView) health.findViewById(R.id.birthday_tv)).getText().toString());
        assertEquals("2000.5.20", standInProfile().get("birthday").getAsString());
    }

    @Test
    public void heightIsSavedAndRedrawn() throws Exception {
        HealthInfoActivity health = open(HealthInfoActivity.class, R.id.profile_health_info);
        health.findViewById(R.id.fl_height).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.number_picker)).setValue(175 - 70);
        dialog.findViewById(R.id.finish_btn).performClick();
        waitFor("height saved", () -> "175".equals(AccountPreferenceHelper.getHeight()));

        assertEquals("175cm", ((TextView) health.findViewById(R.id.height_tv)).getText().toString());
        assertEquals("175", standInProfile().get("height").getAsString());
    }

    @Test
    public void intelligentPushSwitchOffIsSavedAndSent() throws Exception {
        IntelligentPushActivity push = open(IntelligentPushActivity.class, R.id.profile_intelligent_push);
        SwitchButton total = push.findViewById(com.fet.speaker.R.id.intelligent_push_switch);
        assertTrue(total.isChecked());
        total.setChecked(false);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String device = DeviceIdUtil.getPhoneDeviceId(mApp);
        BackendStandIn backend = BackendStandIn.start();
        waitFor("switch sent", () -> backend.content.pushSwitchOf(device) != null);

        assertFalse(AppPreferenceHelper.isGlobalPushEnable());
        JsonObject item = backend.content.pushSwitchOf(device).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("total", item.get("type").getAsString());
        assertFalse(item.get("user_feedback_status").getAsBoolean());
        // shown off when the screen is opened again, and the weather switch can't be used
        IntelligentPushActivity again = open(IntelligentPushActivity.class, R.id.profile_intelligent_push);
        assertFalse(((SwitchButton) again.findViewById(com.fet.speaker.R.id.intelligent_push_switch)).isChecked());
        assertFalse(again.findViewById(com.fet.speaker.R.id.weather_switch).isEnabled());
    }
}
