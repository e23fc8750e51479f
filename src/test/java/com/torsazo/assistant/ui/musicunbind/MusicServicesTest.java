package com.torsazo.assistant.ui.musicunbind;

import static com.torsazo.assistant.ui.ServicesTestViews.linkedServicesFromStart;
import static com.torsazo.assistant.ui.ServicesTestViews.open;
import static com.torsazo.assistant.ui.ServicesTestViews.row;
import static com.torsazo.assistant.ui.ServicesTestViews.started;
import static com.torsazo.assistant.ui.ServicesTestViews.text;
import static com.torsazo.assistant.ui.ServicesTestViews.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Md5Util;
import com.torsazo.assistant.data.network.model.AuthInfoResponse;
import com.torsazo.assistant.ui.auth.AuthActivity;
import com.torsazo.assistant.ui.auth.AuthSelectActivity;
import com.torsazo.stubs.backend.BackendStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * With the app's own application, each provider's page reached as a user does (drawer, linked
 * services, music service, the provider); PurchaseHistoryActivity, which nothing in the app opens,
 * directly.
 *
 * Subscription state per provider, the purchase screen without a Play Store, upload, history. */
@RunWith(RobolectricTestRunner.class)
public class MusicServicesTest {
    private BackendStandIn mBackend;
    private String mSession;
    private String mWwid;
    private String mUser;

    @Before
    public void setUp() {
        mBackend = BackendStandIn.start();
        mUser = "music" + System.nanoTime() + "@mail.example";
        mSession = mBackend.registerAndLogIn(mUser, Md5Util.encrypt("secret12"), "android");
        mWwid = mBackend.accounts.wwidOf(mSession);
        AccountInfo info = new AccountInfo();
        info.sessionId = mSession;
        info.wwid = mWwid;
        info.email = mUser;
        AccountPreferenceHelper.setAccountInfo(info);
    }

    private void link(String type) throws Exception {
        open("https://device.vendor-one.example/oauth/authorize?type=" + type + "&token=" + mSession);
    }

    /** The user's way to a provider's page: drawer, linked services, music service, the provider's row. */
    private ActivityController<MusicUnBindActivity> unbindPage(String name, String type) throws Exception {
        Activity auth = Robolectric.buildActivity(AuthActivity.class, linkedServicesFromStart()).setup().get();
        View authRoot = auth.getWindow().getDecorView();
        waitFor("the services", () -> row(authRoot, "Music service") != null);
        row(authRoot, "Music service").performClick();
        Activity select = Robolectric.buildActivity(AuthSelectActivity.class, started(AuthSelectActivity.class))
                .setup().get();
        View root = select.getWindow().getDecorView();
        waitFor("the music services", () -> row(root, name) != null);
        row(root, name).findViewById(R.id.authBind).performClick();
        Intent intent = started(MusicUnBindActivity.class);
        assertEquals(type, ((AuthInfoResponse.OauthItemsBean) intent.getParcelableExtra("EXTRA_OAUTH_INFO_BEAN")).type);
        return Robolectric.buildActivity(MusicUnBindActivity.class, intent).setup();
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alert_title)).getText() + "|"
                + ((TextView) dialog.findViewById(R.id.alert_message)).getText();
    }

    private static BillingManager.BillingUpdatesListener listenerOf(BillingManager manager) throws Exception {
        Field f = BillingManager.class.getDeclaredField("mBillingUpdatesListener");
        f.setAccessible(true);
        return (BillingManager.BillingUpdatesListener) f.get(manager);
    }

    /** Waits until the page shows the linked account, i.e. its subscription state is known. */
    private void waitLinked(final Activity page) throws Exception {
        waitFor("the linked account", () -> mUser.contentEquals(
                ((TextView) page.findViewById(R.id.mailAddress)).getText()));
        // then the subscription check (friDay: from the same answer; KKBOX: one more request)
        for (int i = 0; i < 25; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
    }

    @Test
    public void unpaidKkboxLeadsToPurchaseWhichEndsInBillingUnavailable() throws Exception {
        link("kkbox-music");
        Activity page = unbindPage("KKBOX", "kkbox-music").get();
        waitLinked(page);
        page.findViewById(R.id.btnPayment).performClick();
        Intent purchase = shadowOf(page).getNextStartedActivity();
        assertEquals(MusicPurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(mUser, purchase.getStringExtra("INTENT_ACCOUNT"));

        MusicPurchaseActivity buy = Robolectric.buildActivity(MusicPurchaseActivity.class, purchase).setup().get();
        String unavailable = buy.getString(R.string.music_dialog_unable_product);
        // no Play Store: the billing setup fails and the screen says so
        assertEquals("|" + unavailable, dialogText(ShadowDialog.getLatestDialog()));

        // Had the store connected, the server's products would be listed with the store's details.
        Field f = MusicPurchaseActivity.class.getDeclaredField("billingManager");
        f.setAccessible(true);
        BillingManager.BillingUpdatesListener listener = listenerOf((BillingManager) f.get(buy));
        ShadowDialog.reset();
        listener.onBillingClientSetupFinished(BillingClient.BillingResponseCode.OK);
        // the product query then needs the store again, which is still not there
        waitFor("the product query", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals("|" + unavailable, dialogText(ShadowDialog.getLatestDialog()));
        listener.onSkuDetailsResponse(0, "", Collections.singletonList(new SkuDetails(
                "{\"productId\":\"kkbox.month\",\"type\":\"subs\",\"price\":\"NT$149\",\"title\":\"KKBOX\"}")));
        waitFor("the product row", () -> text(buy.getWindow().getDecorView(), "KKBOX one month") != null);
        assertNotNull(text(buy.getWindow().getDecorView(), "NT$149"));
    }

    @Test
    public void expiryRules() throws Exception {
        // friDay: expired unless extra.subscription and extra.valid are both "1"
        link("friday-music");
        ActivityController<MusicUnBindActivity> friday = unbindPage("friDay music", "friday-music");
        waitLinked(friday.get());
        friday.get().findViewById(R.id.btnPayment).performClick();
        assertEquals(MusicPurchaseActivity.class.getName(),
                shadowOf(friday.get()).getNextStartedActivity().getComponent().getClassName());
        mBackend.linked.setPaid(mWwid, "PARTNER0002", "2099-12-31");
        friday.pause().stop().restart().resume();
        waitLinked(friday.get());
        ShadowDialog.reset();
        friday.get().findViewById(R.id.btnPayment).performClick();
        assertNull(shadowOf(friday.get()).getNextStartedActivity());
        assertEquals(friday.get().getString(R.string.music_dialog_expire_bind_friday_title) + "|"
                        + friday.get().getString(R.string.music_dialog_expire_bind_friday_content),
                dialogText(ShadowDialog.getLatestDialog()));

        // KKBOX: the subscription check answers "00" (may buy) or "1401" (still valid)
        link("kkbox-music");
        mBackend.linked.setPaid(mWwid, "PARTNER0003", "2099-12-31");
        Activity kkbox = unbindPage("KKBOX", "kkbox-music").get();
        waitLinked(kkbox);
        ShadowDialog.reset();
        kkbox.findViewById(R.id.btnPayment).performClick();
        assertNull(shadowOf(kkbox).getNextStartedActivity());
        assertEquals(kkbox.getString(R.string.music_dialog_expire_bind_kkbox_title) + "|"
                        + kkbox.getString(R.string.music_dialog_expire_bind_kkbox_content),
                dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void uploadPurchasesSendsWhatTheStoreReports() throws Exception {
        link("kkbox-music");
        Activity page = unbindPage("KKBOX", "kkbox-music").get();
        waitLinked(page);
        page.findViewById(R.id.btnUploadPurchase).performClick();
        // no Play Store here: the test reports the store's purchase history itself
        BillingManager.BillingUpdatesListener listener = listenerOf(
                (BillingManager) page.getClass().getMethod("getBillingManager").invoke(page));
        listener.onPurchaseHistoryResponse(BillingClient.SkuType.INAPP, 0, Collections.<PurchaseHistoryRecord>emptyList());
        listener.onPurchaseHistoryResponse(BillingClient.SkuType.SUBS, 0, Collections.singletonList(
                new PurchaseHistoryRecord("{\"productId\":\"kkbox.month\",\"purchaseToken\":\"token-1\",\"purchaseTime\":1}", "")));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.dialog_have_purchase_title, "KKBOX") + "|"
                + page.getString(R.string.dialog_have_purchase_content, "KKBOX", mUser), dialogText(confirm));
        confirm.findViewById(R.id.alert_submit).performClick();
        // the billing server verifies nothing here (unpaid), so the upload is refused
        String refused = page.getString(R.string.dialog_upload_purchase_error_title, "KKBOX") + "|"
                + page.getString(R.string.dialog_upload_purchase_error_content);
        waitFor("the upload answer", () -> ShadowDialog.getLatestDialog() != confirm);
        assertEquals(refused, dialogText(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void purchaseHistoryListsTheAccountsOrders() throws Exception {
        mBackend.linked.setPaid(mWwid, "PARTNER0003", "2099-12-31");
        final PurchaseHistoryActivity history = Robolectric.buildActivity(PurchaseHistoryActivity.class).setup().get();
        final View root = history.getWindow().getDecorView();
        waitFor("the order", () -> text(root, "KKBOX one month") != null);
        assertEquals(View.GONE, history.findViewById(R.id.emptyView).getVisibility());
    }
}
