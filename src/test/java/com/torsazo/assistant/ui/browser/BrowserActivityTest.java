package com.torsazo.assistant.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * The main screen's privacy link opens BrowserActivity on the page, and the page's title becomes
 * the screen's title.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void startOpensThePageWithItsTitle() {
        BackendStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        String url = "https://passport.example/privacy.html";
        main.findViewById(R.id.privacy_policy).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();

        WebView webView = browser.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        shadowWebView.getWebChromeClient().onReceivedTitle(webView, "Privacy policy");
        assertEquals("Privacy policy", ((TextView) browser.findViewById(R.id.title_tv)).getText().toString());
    }
}
