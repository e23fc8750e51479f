package com.torsazo.assistant.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.function.BooleanSupplier;

/**
 * A "sync_data" message of the server names the data type that changed elsewhere, and the
 * running app (DataSyncManager, set up when the main screen's dialogue page first syncs) pulls it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncDataMessageTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static int alarmRows() {
        try (Cursor c = Injection.providerDataManager().query("alarms", new String[]{"uuid"}, null, null)) {
            return c.getCount();
        }
    }

    @Test
    public void syncDataMessagePullsTheNamedType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BackendStandIn backend = BackendStandIn.start();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("message@mail.example",
                "e10adc3949ba59abbe56e057f20f883e", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        AccountPreferenceHelper.setAccountInfo(info);
        Set<String> got = new CopyOnWriteArraySet<>();
        IntentFilter filter = new IntentFilter("action.FINISH_LOAD_DATA");
        filter.addAction("action.PUSH_ALARM_INSERT");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent.getAction());
            }
        }, filter);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // the dialogue page's first sync has nothing to pull yet
        waitFor(() -> got.contains("action.FINISH_LOAD_DATA"));
        assertEquals(0, alarmRows());

        // another phone of the account sets an alarm; the server tells this one
        JsonObject content = new JsonObject();
        content.addProperty("alarmTime", System.currentTimeMillis() + 3_600_000L);
        content.addProperty("isActive", 1);
        content.addProperty("tag", "from the speaker");
        content.addProperty("updatedAt", System.currentTimeMillis());
        JsonObject item = new JsonObject();
        item.add("content", content);
        backend.sync.put(info.wwid, "alarm", item);
        ((AssistantApplication) app).getLocalService(MessageManager.class)
                .receiveMessage("sync_data", "{\"dataType\":\"alarm\"}".getBytes("UTF-8"), "server");

        waitFor(() -> got.contains("action.PUSH_ALARM_INSERT"));
        assertEquals(1, alarmRows());
    }
}
