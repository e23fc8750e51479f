package com.torsazo.assistant.ui.auth;

import static com.torsazo.assistant.ui.ServicesTestViews.open;
import static com.torsazo.assistant.ui.ServicesTestViews.row;
import static com.torsazo.assistant.ui.ServicesTestViews.text;
import static com.torsazo.assistant.ui.ServicesTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.torsazo.assistant.ui.main.device.home.AuthStatusActivity;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.ui.booklist.BookListActivity;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the app's own application: the linked-service list from the drawer of the launcher
 * screen; the device music prompt as set-up's end opens it; AuthStatusActivity (nothing in the app
 * opens it) with its "oauthinfo" bean.
 *
 * The linked-service list, binding through the auth page, unbinding with confirm, the music choice,
 * the book services' lists. */
@RunWith(RobolectricTestRunner.class)
public class AuthServicesTest {
    private String mSession;

    @Before
    public void setUp() throws Exception {
        com.torsazo.assistant.ui.ServicesTestViews.enableBoundClicks();
        BackendStandIn backend = BackendStandIn.start();
        String user = "auth" + System.nanoTime() + "@mail.example";
        mSession = backend.registerAndLogIn(user, Md5Util.encrypt("secret12"), "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = mSession;
        info.wwid = backend.accounts.wwidOf(mSession);
        info.email = user;
        AccountPreferenceHelper.setAccountInfo(info);
    }

    private static String linked() {
        return RuntimeEnvironment.getApplication().getString(R.string.have_auth);
    }

    private static String notLinked() {
        return RuntimeEnvironment.getApplication().getString(R.string.no_auth);
    }

    private static boolean rowShows(View root, String title, String state) {
        View row = row(root, title);
        return row != null && text(row, state) != null;
    }

    @Test
    public void listBindsThroughAuthPageAndUnbindsWithConfirm() throws Exception {
        ActivityController<AuthActivity> controller = Robolectric.buildActivity(AuthActivity.class,
                com.torsazo.assistant.ui.ServicesTestViews.linkedServicesFromStart()).setup();
        final Activity activity = controller.get();
        final View root = activity.getWindow().getDecorView();
        waitFor("the services", () -> rowShows(root, "KKBOX", notLinked()) && rowShows(root, "friDay music", notLinked())
                && row(root, activity.getString(R.string.taxigo_title)) != null);

        row(root, "KKBOX").performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String page = open(browser.getStringExtra("url"));
        assertTrue(page, page.contains("Linked"));

        controller.pause().stop().restart().resume();
        waitFor("KKBOX linked", () -> rowShows(root, "KKBOX", linked()));

        row(root, "KKBOX").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();
        waitFor("KKBOX unlinked", () -> rowShows(root, "KKBOX", notLinked()));

        row(root, "Music service").performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(AuthSelectActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("music", select.getStringExtra("oauthinfo"));
    }

    @Test
    public void bookServicesOpenTheirBookLists() throws Exception {
        final Activity activity = Robolectric.buildActivity(AuthActivity.class,
                com.torsazo.assistant.ui.ServicesTestViews.linkedServicesFromStart()).setup().get();
        final View root = activity.getWindow().getDecorView();
        final String noNeed = activity.getString(R.string.no_need_auth);
        waitFor("the book services", () -> rowShows(root, "Bookast", noNeed) && rowShows(root, "Xingbar astrology", noNeed));

        // each opens its book list, with that source's categories
        String[][] services = {{"Bookast", "Astrology"}, {"Xingbar astrology", "Aries"}};
        BookType[] types = {BookType.BOOKAST, BookType.ASTRO};
        for (int i = 0; i < services.length; i++) {
            row(root, services[i][0]).performClick();
            Intent list = shadowOf(activity).getNextStartedActivity();
            assertEquals(types[i], list.getSerializableExtra("bookType"));
            final View books = Robolectric.buildActivity(BookListActivity.class, list).setup().get()
                    .getWindow().getDecorView();
            final String category = services[i][1];
            waitFor(category, () -> text(books, category) != null);
        }
    }

    @Test
    public void deviceMusicAuthLeadsToChoiceWhichIsSaved() throws Exception {
        // as the end of a speaker's set-up (WaitingResultActivity) opens it
        Intent fromSetUp = new Intent(RuntimeEnvironment.getApplication(), DeviceMusicAuthActivity.class)
                .putExtra("device_type", 2).putExtra("device_id", "speaker-auth-1");
        Activity prompt = Robolectric.buildActivity(DeviceMusicAuthActivity.class, fromSetUp).setup().get();
        prompt.findViewById(R.id.action).performClick();
        Intent select = shadowOf(prompt).getNextStartedActivity();
        assertTrue(prompt.isFinishing());

        // friDay linked in its own auth page beforehand
        String url = "https://device.vendor-one.example/oauth/authorize?type=friday-music&token=" + mSession;
        open(url);
        final Activity activity = Robolectric.buildActivity(AuthSelectActivity.class, select).setup().get();
        final View root = activity.getWindow().getDecorView();
        waitFor("the music services", () -> rowShows(root, "friDay music", linked()) && rowShows(root, "KKBOX", notLinked()));

        row(root, "friDay music").findViewById(R.id.isBindCB).performClick();
        // the first button of the "use it" dialog confirms the switch
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_cancel).performClick();
        waitFor("friDay chosen", () -> {
            View r = row(root, "friDay music");
            return ((CheckBox) r.findViewById(R.id.isBindCB)).isChecked();
        });
        assertTrue(!((CheckBox) row(root, "KKBOX").findViewById(R.id.isBindCB)).isChecked());
    }

    @Test
    public void authStatusUnbindsAndBinds() throws Exception {
        open("https://device.vendor-one.example/oauth/authorize?type=kkbox-music&token=" + mSession);
        AuthListResponse.OauthServiceInfoBean.OauthInfoBean bean = new AuthListResponse.OauthServiceInfoBean.OauthInfoBean();
        bean.name = "KKBOX";
        bean.type = "kkbox-music";
        bean.needAuth = true;
        bean.isBound = true;
        Activity bound = Robolectric.buildActivity(AuthStatusActivity.class,
                new Intent().putExtra("oauthinfo", bean)).setup().get();
        bound.findViewById(R.id.unbind_note).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();
        waitFor("unbound", bound::isFinishing);

        // the list now has KKBOX unbound, with its auth page
        Activity list = Robolectric.buildActivity(AuthActivity.class,
                com.torsazo.assistant.ui.ServicesTestViews.linkedServicesFromStart()).setup().get();
        final View root = list.getWindow().getDecorView();
        waitFor("KKBOX not linked", () -> rowShows(root, "KKBOX", notLinked()));

        bean.isBound = false;
        bean.authUrl = "https://device.vendor-one.example/oauth/authorize?type=kkbox-music&token=" + mSession;
        Activity unbound = Robolectric.buildActivity(AuthStatusActivity.class,
                new Intent().putExtra("oauthinfo", bean)).setup().get();
        unbound.findViewById(R.id.bind_note).performClick();
        Intent browser = shadowOf(unbound).getNextStartedActivity();
        assertNotNull(browser);
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(bean.authUrl, browser.getStringExtra("url"));
        assertTrue(unbound.isFinishing());
    }
}
