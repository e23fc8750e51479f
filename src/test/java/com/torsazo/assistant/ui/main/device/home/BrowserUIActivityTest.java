package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.R;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.iot.SceneManagerActivity;
import com.torsazo.assistant.jsbridge.JSBridgeUriProcessor;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * J4: BrowserUIActivity shows its page with the title, music bar and menu its extras ask for; the
 * page's jsbridge links open their screens, with a speaker chooser when several are paired.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrowserUIActivityTest {
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ApplicationUtils.init(mApp);
    }

    private static DeviceInfo speaker(String id, String name) {
        DeviceInfo d = new DeviceInfo();
        d.deviceId = id;
        d.deviceName = name;
        d.model = "Tichome Mini";
        return d;
    }

    @Test
    public void startLoadsThePageWithTitleAndNoMusicBarOrMenu() {
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        BrowserUIActivity.Companion.start(caller, "https://auth.example/friday", "Third-party sign-in", "friday");
        Intent started = shadowOf(caller).getNextStartedActivity();
        BrowserUIActivity page = Robolectric.buildActivity(BrowserUIActivity.class, started).setup().get();

        WebView webView = page.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://auth.example/friday", shadowWebView.getLastLoadedUrl());
        assertEquals("Third-party sign-in", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        shadowWebView.getWebChromeClient().onReceivedTitle(webView, "Sign in");
        assertEquals("Sign in", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.music_bar_container).getVisibility());
        assertEquals(0, shadowOf(page).getOptionsMenu().size());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void menuExtraShowsRefresh() {
        Intent intent = new Intent(mApp, BrowserUIActivity.class)
                .putExtra("url", "https://music.example/center")
                .putExtra("show_menu", true);
        BrowserUIActivity page = Robolectric.buildActivity(BrowserUIActivity.class, intent).setup().get();
        assertNotNull(shadowOf(page).getOptionsMenu().findItem(R.id.refresh));
    }

    @Test
    public void jsBridgeLinksOpenTheirScreens() {
        TichomePreferenceHelper.setPairedDevices(new ArrayList<>(Arrays.asList(
                speaker("speaker-1", "Kitchen"), speaker("speaker-2", "Bedroom"))));
        Intent intent = new Intent(mApp, BrowserUIActivity.class).putExtra("url", "https://music.example/center");
        BrowserUIActivity page = Robolectric.buildActivity(BrowserUIActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);

        assertTrue(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "jsbridge://webview.torsazo.com/page/iot-scene"));
        assertEquals(SceneManagerActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://music.example/next"));

        // two speakers: the page asks which one
        shadowWebView.getWebViewClient().shouldOverrideUrlLoading(webView,
                "jsbridge://webview.torsazo.com/page/disturb");
        Intent choose = shadowOf(page).getNextStartedActivity();
        assertEquals(ChooseDeviceDialogActivity.class.getName(), choose.getComponent().getClassName());
        ChooseDeviceDialogActivity chooser = Robolectric.buildActivity(ChooseDeviceDialogActivity.class, choose).setup().get();
        ListView list = chooser.findViewById(R.id.mListView);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent disturb = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DisturbSettingActivity.class.getName(), disturb.getComponent().getClassName());
        assertEquals("speaker-2", disturb.getStringExtra("device_id"));
    }

    @Test
    public void queryLinkSendsTheQueryToTheSpeaker() {
        List<String> sent = new ArrayList<>();
        JSBridgeUriProcessor processor = new JSBridgeUriProcessor(mApp);
        processor.setMessageSender((deviceId, query) -> sent.add(deviceId + ":" + query));
        assertTrue(processor.process("jsbridge://webview.torsazo.com/query?device_id=speaker-1&params=play%2520jazz"));
        assertTrue(processor.process("jsbridge://webview.torsazo.com/query?params=next"));
        assertEquals(Arrays.asList("speaker-1:play jazz", "speaker-1:next"), sent);
    }
}
