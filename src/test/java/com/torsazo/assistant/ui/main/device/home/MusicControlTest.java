package com.torsazo.assistant.ui.main.device.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.message.TorsazoPushChannel;
import com.torsazo.assistant.ui.main.MainActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.widget.GalleryViewPager;
import com.torsazo.assistant.util.AppUtils;
import com.torsazo.stubs.backend.BackendStandIn;
import com.torsazo.stubs.control.LocalEndpoint;
import com.torsazo.stubs.control.PushRelay;
import com.torsazo.stubs.control.SpeakerMessages;
import com.torsazo.tichome.media.MediaSessionInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * With a paired speaker on the home network, the music screen shows what the speaker plays
 * and its play/pause, next, previous, repeat and volume change the speaker's state; the equalizer
 * reads the speaker's preset and sets a new one.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicControlTest {
    private static final String DEVICE = "TH0A1B2C3D4E1234";
    private Application mApp;
    private SpeakerMessages mSpeaker;
    private LocalEndpoint mEndpoint;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        mSpeaker = new SpeakerMessages(DEVICE, LocalEndpoint.ADDRESS, LocalEndpoint.PORT);
        PushRelay.start().addSpeaker(mSpeaker);
        mEndpoint = new LocalEndpoint(mSpeaker);
        mEndpoint.start();
    }

    @After
    public void tearDown() {
        mEndpoint.stop();
    }

    /** Runs the main thread's work (first what a tap posted), its clock going on 100 ms a step. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * From the app's start, logged in with a paired speaker that is on the home network: the music
     * screen with the speaker's media session (nothing in the app starts this screen; it is opened
     * with the extras it reads).
     */
    private MusicPlayOrListActivity openMusic() throws Exception {
        return openMusic(JSON.parseObject(mSpeaker.session(), MediaSessionInfo.class));
    }

    private MusicPlayOrListActivity openMusic(MediaSessionInfo session) throws Exception {
        startWithSpeakerOnTheHomeNetwork();
        DeviceInfo device = TichomePreferenceHelper.getPairedDevices().get(0);
        Intent intent = new Intent(mApp, MusicPlayOrListActivity.class)
                .putExtra("params", session)
                .putExtra("device_info", device)
                .putExtra("device_type", AppUtils.getTichomeDeviceType(device));
        return Robolectric.buildActivity(MusicPlayOrListActivity.class, intent).setup().get();
    }

    private MainActivity startWithSpeakerOnTheHomeNetwork() throws Exception {
        BackendStandIn backend = BackendStandIn.start();
        AccountInfo info = new AccountInfo();
        info.sessionId = backend.registerAndLogIn("music@mail.example", "0cc175b9c0f1b6a831c399e269772661", "android");
        info.wwid = backend.accounts.wwidOf(info.sessionId);
        info.email = "music@mail.example";
        AccountPreferenceHelper.setAccountInfo(info);
        backend.device.bind(info.wwid, DEVICE, "Kitchen", "Tichome");

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName())).setup().get();
        for (Intent service; (service = shadowOf(mApp).getNextStartedService()) != null; ) {
            if (service.getComponent().getClassName().equals(TorsazoPushChannel.TorsazoPushService.class.getName())) {
                // one instance, as Android makes of a service however often the app starts it
                Robolectric.buildService(TorsazoPushChannel.TorsazoPushService.class, service).create();
                break;
            }
        }
        String phone = DeviceIdUtil.getPhoneDeviceId(mApp);
        waitFor(() -> PushRelay.start().connected(phone));
        main.findViewById(R.id.device_ll).performClick();
        MessageManager manager = ((AssistantApplication) mApp).getLocalService(MessageManager.class);
        waitFor(() -> manager.isAvailable(DEVICE, 1));
        mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        waitFor(() -> manager.isAvailable(DEVICE, 2));
        main.findViewById(R.id.recreation_ll).performClick();
        return main;
    }

    @Test
    public void controlsChangeWhatTheSpeakerPlays() throws Exception {
        MusicPlayOrListActivity music = openMusic();
        TextView title = music.findViewById(R.id.music_title);
        assertEquals("Morning Tide", title.getText().toString());

        ImageView playPause = music.findViewById(R.id.music_play_pause);
        playPause.performClick(); // the icon shows the new state at once
        assertEquals(R.drawable.ic_pause_music, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        waitFor(() -> mSpeaker.playing);
        music.findViewById(R.id.music_next).performClick();
        waitFor(() -> "City Lights".contentEquals(title.getText()));
        music.findViewById(R.id.music_back).performClick();
        waitFor(() -> "Morning Tide".contentEquals(title.getText()));
        music.findViewById(R.id.music_status).performClick();
        waitFor(() -> mSpeaker.repeatMode == 1);

        SeekBar volume = music.findViewById(R.id.music_seekbar);
        volume.setProgress(volume.getMax() / 2); // the bar's middle is the speaker's middle volume
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        waitFor(() -> mSpeaker.volume == mSpeaker.maxVolume / 2);
        playPause.performClick();
        assertEquals(R.drawable.ic_play_music, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        waitFor(() -> !mSpeaker.playing);
    }

    @Test
    public void sessionWithoutMaxVolumeStillShowsWhatPlays() throws Exception {
        MediaSessionInfo session = JSON.parseObject(mSpeaker.session(), MediaSessionInfo.class);
        session.max_volume = 0; // the speaker left it out
        MusicPlayOrListActivity music = openMusic(session);
        assertEquals("Morning Tide", ((TextView) music.findViewById(R.id.music_title)).getText().toString());
    }

    @Test
    public void musicBarFollowsWhatAnEntertainmentItemPlays() throws Exception {
        MainActivity main = startWithSpeakerOnTheHomeNetwork();
        RecyclerView grid = main.findViewById(R.id.list_view1);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(() -> mSpeaker.playing && mSpeaker.lastQuery != null);

        View bar = main.findViewById(R.id.music_bar_container);
        TextView title = bar.findViewById(R.id.music_title);
        waitFor(() -> "Morning Tide".contentEquals(title.getText()));
        bar.findViewById(R.id.music_next).performClick();
        waitFor(() -> "City Lights".contentEquals(title.getText()));
        bar.findViewById(R.id.music_list).performClick();
        waitFor(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f.getChildFragmentManager().findFragmentByTag("music_list") != null));
    }

    @Test
    public void equalizerReadsAndSetsTheSpeakersPreset() throws Exception {
        // the speaker's presets: disabled, custom, Classical, Rock, Jazz (the app's own order has
        // Heavy Metal where the speaker has Jazz)
        mSpeaker.handle("/device/eq/set", "{\"name\":\"Jazz\",\"id\":4,\"gain\":[-600,0,600,300,200,0,0,0]}");
        MusicPlayOrListActivity music = openMusic();
        music.findViewById(R.id.ib_music_menu).performClick();
        Intent started = shadowOf(mApp).getNextStartedActivity();
        assertEquals(EqualizerActivity.class.getName(), started.getComponent().getClassName());
        EqualizerActivity equalizer = Robolectric.buildActivity(EqualizerActivity.class, started).setup().get();
        GalleryViewPager presets = equalizer.findViewById(R.id.viewPager);
        waitFor(() -> presets.getSelect() == 4);

        presets.setSelection(3, false);
        waitFor(() -> "Rock".equals(mSpeaker.eqCurrent.get("name").getAsString()));
        assertEquals(-300, mSpeaker.eqCurrent.getAsJsonArray("gain").get(3).getAsInt());
        presets.setSelection(4, false);
        waitFor(() -> "Jazz".equals(mSpeaker.eqCurrent.get("name").getAsString()));

        // a preset the app doesn't know opens on the first page
        mSpeaker.handle("/device/eq/set", "{\"name\":\"Bass\",\"id\":9,\"gain\":[0,0,0,0,0,0,0,0]}");
        EqualizerActivity unknown = Robolectric.buildActivity(EqualizerActivity.class, started).setup().get();
        waitFor(() -> ReflectionHelpers.<Boolean>getField(unknown, "hasGetEqInfo"));
        assertEquals(0, ((GalleryViewPager) unknown.findViewById(R.id.viewPager)).getSelect());
    }
}
