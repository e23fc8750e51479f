package com.torsazo.assistant.iot;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.stubs.backend.BackendStandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.function.BooleanSupplier;

/** Shared steps of the iot tests: a fresh account on the backend stand-in, and waiting. */
final class IotTestSupport {

    private IotTestSupport() {
    }

    /** Registers and logs in a new account and stores its session as the token iot sends. */
    static String newUser() {
        ApplicationUtils.init(RuntimeEnvironment.getApplication());
        String user = "iot-" + UUID.randomUUID() + "@mail.example";
        String session = BackendStandIn.start().registerAndLogIn(user,
                "5f4dcc3b5aa765d61d8327deb882cf99", "android");
        AppPreferenceHelper.setForkToken(session);
        return session;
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
