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

import com.google.android.material.navigation.NavigationView;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.iot.SceneManagerActivity;
import com.torsazo.assistant.jsbridge.JSBridgeUriProcessor;
import com.torsazo.assistant.ui.ServicesTestViews;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * BrowserUIActivity shows its page with the title, music bar and menu its extras ask for; the
 * page's jsbridge links open their screens, with a speaker chooser when several are paired. The
 * page opens as a logged-in user reaches it from the main screen: the drawer's linked services,
 * then friDay's sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserUIActivityTest {
    private Application mApp;
    private String mSession;

    @Before
    public void setUp() throws Exception {
        ServicesTestViews.enableBoundClicks();
        BackendStandIn backend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
        String user = "browser" + System.nanoTime() + "@mail.example";
        mSession = backend.registerAndLogIn(user, Md5Util.encrypt("secret12"), "android");
        AccountInfo info = new AccountInfo();
        info.sessionId = mSession;
        info.wwid = backend.accounts.wwidOf(mSession);
        info.email = user;
        AccountPreferenceHelper.setAccountInfo(info);
    }

    /** The intent the app starts for friDay's sign-in: main screen, drawer's auth item, friDay's row. */
    private Intent fridaySignIn() throws Exception {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_auth, 0);
        Intent authIntent = shadowOf(mApp).getNextStartedActivity();
        assertEquals(AuthActivity.class.getName(), authIntent.getComponent().getClassName());
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class, authIntent).setup().get();
        View root = auth.getWindow().getDecorView();
        ServicesTestViews.waitFor("friDay's row", () -> ServicesTestViews.row(root, "friDay music") != null);
        ServicesTestViews.row(root, "friDay music").performClick();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BrowserUIActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    private static DeviceInfo speaker(String id, String name) {
        DeviceInfo d = new DeviceInfo();
        d.deviceId = id;
        d.deviceName = name;
        d.model = "Tichome Mini";
        return d;
    }

    @Test
    public void startLoadsThePageWithTitleAndNoMusicBarOrMenu() throws Exception {
        Intent started = fridaySignIn();
        BrowserUIActivity page = Robolectric.buildActivity(BrowserUIActivity.class, started).setup().get();

        WebView webView = page.findViewById(R.id.web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        assertEquals("https://device.vendor-one.example/oauth/authorize?type=friday-music&token=" + mSession,
                shadowWebView.getLastLoadedUrl());
        assertEquals("三方授权", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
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
    public void jsBridgeLinksOpenTheirScreens() throws Exception {
        TichomePreferenceHelper.setPairedDevices(new ArrayList<>(Arrays.asList(
                speaker("speaker-1", "Kitchen"), speaker("speaker-2", "Bedroom"))));
        BrowserUIActivity page = Robolectric.buildActivity(BrowserUIActivity.class, fridaySignIn()).setup().get();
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
        // a bare percent sign after the first decode can't be decoded again: nothing is sent
        assertTrue(processor.process("jsbridge://webview.torsazo.com/query?params=100%25"));
        assertEquals(Arrays.asList("speaker-1:play jazz", "speaker-1:next"), sent);
    }
}
