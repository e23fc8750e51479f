package com.torsazo.assistant.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.VoicePreferenceHelper;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

/** The upload job the app's start queues sends the user's voice settings to the server. */
@RunWith(RobolectricTestRunner.class)
public class UploadInfoServiceTest {

    private static JsonObject settingsOn(String key) throws IOException {
        URL url = new URL("https://device.vendor-one.example/v1/api/users/me/settings?wwid=" + key);
        try (Scanner s = new Scanner(url.openStream(), "UTF-8").useDelimiter("\\A")) {
            return new JsonParser().parse(s.next()).getAsJsonObject().getAsJsonObject("settings");
        }
    }

    @Test
    public void startQueuesTheJobThatUploadsTheVoiceSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<JobInfo> jobs = app.getSystemService(JobScheduler.class).getAllPendingJobs();
        assertTrue(jobs.stream().anyMatch(
                job -> job.getService().getClassName().equals(UploadInfoService.class.getName())));

        BackendStandIn backend = BackendStandIn.start();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("settings@mail.example",
                "e10adc3949ba59abbe56e057f20f883e", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        AccountPreferenceHelper.setAccountInfo(info);
        VoicePreferenceHelper.setHotword("hello speaker");
        VoicePreferenceHelper.setTtsSpeaker("female");

        // the system runs the queued work
        Robolectric.buildService(UploadInfoService.class).create().get().onHandleWork(new Intent());

        for (int i = 0; i < 50 && !settingsOn(info.sessionId).has("hotword"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        JsonObject stored = settingsOn(info.sessionId);
        assertEquals("hello speaker", stored.get("hotword").getAsString());
        assertEquals("female", stored.get("mandarinSpeaker").getAsString());
        assertTrue(stored.has("ttsEffect"));
    }
}
