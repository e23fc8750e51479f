package com.torsazo.assistant.ui.taxigo;

import static com.torsazo.assistant.ui.ServicesTestViews.linkedServicesFromStart;
import static com.torsazo.assistant.ui.ServicesTestViews.row;
import static com.torsazo.assistant.ui.ServicesTestViews.started;
import static com.torsazo.assistant.ui.ServicesTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/** From the app's start (drawer, linked services, TaxiGo): TaxiGo link state, the OAuth page against the stand-in, choosing a favourite as the pick-up location. */
@RunWith(RobolectricTestRunner.class)
public class TaxiGoTest {
    private String mWwid;

    @Before
    public void setUp() {
        BackendStandIn backend = BackendStandIn.start();
        String user = "taxi" + System.nanoTime() + "@mail.example";
        String session = backend.registerAndLogIn(user, Md5Util.encrypt("secret12"), "android");
        mWwid = backend.accounts.wwidOf(session);
        AccountInfo info = new AccountInfo();
        info.sessionId = session;
        info.wwid = mWwid;
        info.email = user;
        AccountPreferenceHelper.setAccountInfo(info);
    }

    /** What the WebView's postUrl does: posts the form and follows the server's redirect. */
    private static String postAuthorize(String url, String form) throws Exception {
        HttpsURLConnection c = (HttpsURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        c.getInputStream().close();
        return c.getURL().toString();
    }

    @Test
    public void linkThenChooseFavouriteLocation() throws Exception {
        // from the app's start: drawer, linked services, TaxiGo
        Activity auth = Robolectric.buildActivity(AuthActivity.class, linkedServicesFromStart()).setup().get();
        final View authRoot = auth.getWindow().getDecorView();
        final String taxiGo = auth.getString(R.string.taxigo_title);
        waitFor("the services", () -> row(authRoot, taxiGo) != null);
        row(authRoot, taxiGo).performClick();
        ActivityController<TaxiGoIndexActivity> controller =
                Robolectric.buildActivity(TaxiGoIndexActivity.class, started(TaxiGoIndexActivity.class)).setup();
        final TaxiGoIndexActivity index = controller.get();
        final TextView status = index.findViewById(R.id.auth_status);
        waitFor("not linked", () -> index.getString(R.string.no_auth).contentEquals(status.getText()));
        index.findViewById(R.id.switch_auth_btn).performClick();
        Intent oauthIntent = shadowOf(index).getNextStartedActivity();
        assertEquals(TaxiGoOauthActivity.class.getName(), oauthIntent.getComponent().getClassName());

        TaxiGoOauthActivity oauth = Robolectric.buildActivity(TaxiGoOauthActivity.class, oauthIntent).setup().get();
        WebView web = oauth.findViewById(R.id.web_view);
        // the page the activity posts to (Robolectric's WebView loads nothing): the test is the browser
        String result = postAuthorize("https://taxi-auth.example/api/tgs/v1/oauth/authorize", "userId=" + mWwid);
        assertTrue(result, result.startsWith("https://taxi-auth.example/api/tgs/v1/oauth/authorize/result?errCode=0"));
        shadowOf(web).getWebViewClient().onPageStarted(web, result, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_submit).performClick();
        Intent setIntent = shadowOf(oauth).getNextStartedActivity();
        assertEquals(TaxiGoSetLocationActivity.class.getName(), setIntent.getComponent().getClassName());
        assertTrue(oauth.isFinishing());

        final TaxiGoSetLocationActivity set = Robolectric.buildActivity(TaxiGoSetLocationActivity.class, setIntent).setup().get();
        final ListView list = set.findViewById(R.id.address_list);
        waitFor("the favourites", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        String chosen = (String) list.getAdapter().getItem(1);
        list.performItemClick(null, 1, 1);
        waitFor("saved", set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        controller.pause().stop().restart().resume();
        final TextView address = index.findViewById(R.id.current_address);
        waitFor("linked with the chosen location", () -> index.getString(R.string.have_auth).contentEquals(status.getText())
                && chosen.contentEquals(address.getText()));
    }
}
