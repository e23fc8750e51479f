package com.torsazo.assistant.ui.main.recreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.message.TorsazoPushChannel;
import com.google.gson.JsonParser;
import com.torsazo.assistant.push.PushIntentManager;
import com.torsazo.assistant.ui.booklist.BookListActivity;
import com.torsazo.assistant.ui.booklist.BookType;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.control.LocalEndpoint;
import com.torsazo.stubs.control.SpeakerMessages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * From the app's start: the entertainment page shows the IBO and KIZPAD feeds and the fixed
 * items, "more" opens that feed's book list; an item opens RecreationDialog, which sends /voice/query
 * to the paired speaker over the local channel; with no speaker on hand it offers to bind one.
 */
@RunWith(RobolectricTestRunner.class)
public class RecreationPageTest {
    private static final String DEVICE = "TH0A1B2C3D4E5678";
    private static final String OTHER = "TH0A1B2C3D4E9ABC";

    private Application mApp;
    private BackendStandIn mBackend;
    private SpeakerMessages mSpeaker;
    private LocalEndpoint mEndpoint;

    @Before
    public void setUp() throws Exception {
        mBackend = BackendStandIn.start();
        mApp = RuntimeEnvironment.getApplication();
        mSpeaker = new SpeakerMessages(DEVICE, LocalEndpoint.ADDRESS, LocalEndpoint.PORT);
        mEndpoint = new LocalEndpoint(mSpeaker);
        mEndpoint.start();
    }

    @After
    public void tearDown() {
        mEndpoint.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private MainActivity start() {
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    private static View page(MainActivity activity) {
        activity.findViewById(R.id.recreation_ll).performClick();
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":0").getView();
    }

    private static int feedSize(String url, String method, String list) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (method.equals("POST")) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write("{}".getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8"))
                    .getAsJsonObject().getAsJsonArray(list).size();
        }
    }

    @Test
    public void pageShowsTheFeedsAndMoreOpensTheBookList() throws Exception {
        int ibo = feedSize("https://ibo.carrier.example/goodsRecommended.json", "GET", "goods");
        int kizpad = feedSize("https://kizpad.carrier.example/v1/goods?recommended=true", "GET", "goods");
        int categories = feedSize("https://kizpad.carrier.example/v1/getCategory", "POST", "categories");
        MainActivity activity = start();
        View page = page(activity);
        RecyclerView iboGrid = page.findViewById(R.id.list_view1);
        RecyclerView kizpadGrid = page.findViewById(R.id.list_view2);
        waitFor(() -> iboGrid.getAdapter().getItemCount() == ibo && kizpadGrid.getAdapter().getItemCount() == kizpad);
        assertEquals(7, ((RecyclerView) page.findViewById(R.id.list_view3)).getAdapter().getItemCount());

        page.findViewById(R.id.more_btn2).performClick();
        Intent more = shadowOf(mApp).getNextStartedActivity();
        while (!BookListActivity.class.getName().equals(more.getComponent().getClassName())) {
            more = shadowOf(mApp).getNextStartedActivity();
        }
        assertEquals(BookType.KIZPAD, more.getSerializableExtra("bookType"));
        BookListActivity list = Robolectric.buildActivity(BookListActivity.class, more).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_book_list);
        waitFor(() -> rows.getAdapter().getItemCount() == categories);
        // back on the first list closes the screen
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    /** Clicks the first fixed item of the entertainment page (its third grid). */
    private void clickFirstFixedItem(MainActivity activity) {
        View page = page(activity);
        RecyclerView grid = page.findViewById(R.id.list_view3);
        layOut(grid);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 2000);
    }

    /**
     * Logs in with these speakers bound (device id, name), opens the device page, which records
     * them and hands them to MessageManager, and lets each speaker tell its local address by push.
     */
    private MainActivity startWithSpeakers(String... devices) throws Exception {
        AccountInfo info = new AccountInfo();
        info.sessionId = mBackend.registerAndLogIn("recreation" + System.nanoTime() + "@mail.example",
                "0cc175b9c0f1b6a831c399e269772661", "android");
        info.wwid = mBackend.accounts.wwidOf(info.sessionId);
        info.email = "recreation@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        for (int i = 0; i < devices.length; i += 2) {
            mBackend.device.bind(info.wwid, devices[i], devices[i + 1], "Tichome");
        }

        MainActivity activity = start();
        activity.findViewById(R.id.device_ll).performClick();
        waitFor(() -> TichomePreferenceHelper.getPairedDevices() != null
                && TichomePreferenceHelper.getPairedDevices().size() == devices.length / 2);
        String address = mSpeaker.handle("/device/nsd_info", "").get(0).payload;
        MessageManager manager = ((AssistantApplication) mApp).getLocalService(MessageManager.class);
        for (int i = 0; i < devices.length; i += 2) {
            SpeakerMessages.Msg nsd = new SpeakerMessages.Msg("/device/nsd_info", address, devices[i]);
            Robolectric.buildService(TorsazoPushChannel.TorsazoPushService.class).get()
                    .onReceive("torsazo", "nsd-" + i, nsd.toJson().toString().getBytes("UTF-8"));
            String device = devices[i];
            waitFor(() -> manager.isAvailable(device, 2));
        }
        return activity;
    }

    @Test
    public void itemSendsQueryToThePairedSpeaker() throws Exception {
        MainActivity activity = startWithSpeakers(DEVICE, "Living room");

        clickFirstFixedItem(activity);
        String query = activity.getString(R.string.play_podcast, activity.getString(R.string.goods_name_1));
        waitFor(() -> query.equals(mSpeaker.lastQuery));
        assertTrue(mEndpoint.received.contains("/voice/query"));
        assertEquals(DEVICE, TichomePreferenceHelper.getCurrentDeviceId());
    }

    @Test
    public void withSeveralSpeakersTheChosenOneGetsTheQuery() throws Exception {
        MainActivity activity = startWithSpeakers(DEVICE, "Living room", OTHER, "Kitchen");

        clickFirstFixedItem(activity);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof RecreationDialog);
        RecyclerView speakers = picker.findViewById(R.id.list);
        waitFor(() -> speakers.getAdapter().getItemCount() == 2);
        layOut(speakers);
        assertTrue(!mEndpoint.received.contains("/voice/query"));
        View kitchen = null;
        for (int i = 0; i < 2; i++) {
            View row = speakers.findViewHolderForAdapterPosition(i).itemView;
            if ("Kitchen".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                kitchen = row;
            }
        }
        kitchen.performClick();
        String query = activity.getString(R.string.play_podcast, activity.getString(R.string.goods_name_1));
        waitFor(() -> query.equals(mSpeaker.lastQuery));
        assertEquals(OTHER, TichomePreferenceHelper.getCurrentDeviceId());
        assertTrue(!picker.isShowing());
    }

    @Test
    public void withoutSpeakerOffersToBindOne() throws Exception {
        MainActivity activity = start();
        while (shadowOf(mApp).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        clickFirstFixedItem(activity);

        android.app.Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.tichome_socket_offline_0),
                ((TextView) offer.findViewById(R.id.alert_message)).getText().toString());
        offer.findViewById(R.id.alert_cancel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(mApp).getNextStartedActivity().getComponent().getClassName());
        assertEquals("device_page", PushIntentManager.Companion.getInstance().getMainType());
        assertTrue(mEndpoint.received.isEmpty());
    }
}
