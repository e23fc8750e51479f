package com.torsazo.assistant.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.model.QueryBean;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.userprofile.ProfileActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import com.fet.speaker.R;

/**
 * The main screen as the app starts it (the launcher activity with the real application and the
 * backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SYNC = "https://sync.vendor-one.example/v1/api/users/me/voice_query";

    private Application mApp;
    private BackendStandIn mBackend;

    @Before
    public void setUp() {
        mBackend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
    }

    private MainActivity start() {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Runs what background work posts to the main thread until the condition holds (5 s at most). */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private String logIn(String user) {
        AccountInfo info = new AccountInfo();
        info.sessionId = mBackend.registerAndLogIn(user, "e10adc3949ba59abbe56e057f20f883e", "android");
        info.wwid = user;
        info.email = user;
        AccountPreferenceHelper.setAccountInfo(info);
        return info.sessionId;
    }

    private Intent nextStarted() {
        return shadowOf(mApp).getNextStartedActivity();
    }

    private static String http(String method, String url, String token, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Token", token);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes("UTF-8"));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    // The app opens on Entertainment; each tab switches the page; Device needs a login.
    @Test
    public void startsOnEntertainmentAndTabsSwitchPages() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.titlebar_recreation), activity.getTitle());

        activity.findViewById(R.id.help_ll).performClick();
        assertEquals(1, pager.getCurrentItem());
        activity.findViewById(R.id.dialogue_ll).performClick();
        assertEquals(2, pager.getCurrentItem());
        activity.findViewById(R.id.recreation_ll).performClick();
        assertEquals(0, pager.getCurrentItem());

        nextStarted(); // drop anything the start opened
        activity.findViewById(R.id.device_ll).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(AccountHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // Clear message log: the server's queries, the local table and a broadcast.
    @Test
    public void clearMessageLogClearsServerAndLocalQueries() throws Exception {
        String session = logIn("clear-log@example.com");
        http("POST", SYNC, session, "{\"items\":[{\"id\":\"q1\",\"query\":\"hello\"}]}");
        QueryBean bean = new QueryBean();
        bean.userId = "clear-log@example.com";
        bean.query = "hello";
        bean.messageId = "m1";
        bean.queryTime = System.currentTimeMillis();
        Injection.providerDataManager().insertQuery(bean).toBlocking().first();
        final boolean[] cleared = {false};
        LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                cleared[0] = true;
            }
        }, new IntentFilter("action.CLEAR_VOICE_QUERY"));

        MainActivity activity = start();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.clear_message_log, 0);
        waitFor(() -> cleared[0]);

        assertFalse(http("GET", SYNC + "/latest?updated_at=0", session, null).contains("hello"));
        assertTrue(Injection.providerDataManager()
                .getAllQueries("clear-log@example.com", 0, 20).toBlocking().first().isEmpty());
        assertEquals(activity.getString(R.string.clear_voice_query_success), ShadowToast.getTextOfLatestToast());
    }

    // Clear cache empties the cache folder; auth asks for a login first; the links open the browser.
    @Test
    public void drawerItemsDoTheirWork() throws Exception {
        MainActivity activity = start();
        File cached = new File(activity.getCacheDir(), "cached.tmp");
        assertTrue(cached.createNewFile());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.clear_app_cache, 0);
        waitFor(() -> !cached.exists());

        nextStarted();
        nav.getMenu().performIdentifierAction(R.id.menu_auth, 0);
        assertEquals(AccountHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        logIn("auth@example.com");
        nav.getMenu().performIdentifierAction(R.id.menu_auth, 0);
        assertEquals(AuthActivity.class.getName(), nextStarted().getComponent().getClassName());

        activity.findViewById(R.id.privacy_policy).performClick();
        Intent browser = nextStarted();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://passport.example/privacy.html", browser.getStringExtra("url"));
    }

    // The avatar opens the login when logged out and the profile when logged in.
    @Test
    public void avatarOpensLoginOrProfile() {
        MainActivity activity = start();
        nextStarted();
        activity.findViewById(R.id.title_icon).performClick();
        assertEquals(AccountHomeActivity.class.getName(), nextStarted().getComponent().getClassName());

        logIn("avatar@example.com");
        activity.findViewById(R.id.title_icon).performClick();
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // The help page lists the help items of the query-guide server.
    @Test
    public void helpPageListsHelpItemsFromServer() throws Exception {
        String served = http("GET", "https://query-guide.carrier.example/help_list", "", null);
        int count = new com.google.gson.JsonParser().parse(served).getAsJsonArray().size();
        assertTrue(count > 0);

        MainActivity activity = start();
        activity.findViewById(R.id.help_ll).performClick();
        View helpPage = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        RecyclerView list = helpPage.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getItemCount() == count);
    }
}
