package com.torsazo.assistant.iot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.jsbridge.JSBridgeUriProcessor;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the iot tests: a fresh account logged in on the backend stand-in, the app's
 * start, the iot screen as the app opens it, and waiting.
 */
final class IotTestSupport {

    private IotTestSupport() {
    }

    /**
     * Registers and logs in a new account as the login screen leaves it (the account stored, the
     * login event sent); the app forks the token iot sends from its session. Returns that token.
     */
    static String newUser() {
        String user = "iot-" + UUID.randomUUID() + "@mail.example";
        BackendStandIn backend = BackendStandIn.start();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn(user, "5f4dcc3b5aa765d61d8327deb882cf99", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        info.email = user;
        AccountPreferenceHelper.setAccountInfo(info);
        AccountManager.getInstance().login();
        waitFor("forked token", () -> AppPreferenceHelper.getForkToken() != null);
        return AppPreferenceHelper.getForkToken();
    }

    /**
     * The app from its launcher intent, then the intent its web pages' jsbridge link for the page
     * starts (e.g. "iot-scene", "iot-device").
     */
    static Intent pageFromMain(String page) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        assertTrue(new JSBridgeUriProcessor(main).process("jsbridge://webview.torsazo.com/page/" + page));
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until the condition holds (requests answer on io threads). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Lays the list out so its rows exist as child views. */
    static RecyclerView laidOut(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(RecyclerView list, int position) {
        laidOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Back, as the platform does it for a screen that is not the task root: Activity.finish(),
     * where the iot screens set their results. (Robolectric's onBackPressed skips a screen's own
     * finish(), so the screens' own onBackPressed calls are followed by this too.)
     */
    static void back(Activity activity) {
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int count(ViewGroup list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }
}
