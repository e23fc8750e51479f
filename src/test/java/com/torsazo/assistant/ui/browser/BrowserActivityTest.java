package com.torsazo.assistant.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fet.speaker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** BrowserActivity.start opens the page, and the page's title becomes the screen's title. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserActivityTest {

    @Test
    public void startOpensThePageWithItsTitle() {
        Activity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String url = "https://passport.example/privacy.html";
        BrowserActivity.start(caller, url, false, false, true);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();

        WebView webView = browser.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals(url, shadowWebView.getLastLoadedUrl());
        shadowWebView.getWebChromeClient().onReceivedTitle(webView, "Privacy policy");
        assertEquals("Privacy policy", ((TextView) browser.findViewById(R.id.title_tv)).getText().toString());
    }
}
