package com.torsazo.assistant.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.torsazo.assistant.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The location manager as the app drives it: the application inits it, the main screen reads
 * the location and starts it when it opens and stops it when it closes; all on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationManagerTest {

    @Test
    public void mainScreenStartsAndStopsTheLocationTheAppInited() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());

        Robolectric.buildActivity(MainActivity.class, launch).setup().pause().stop().destroy();
    }

    @Test
    public void callsOffTheMainThreadAreRefused() throws Exception {
        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                LocationManager.getInstance().startLocation();
            } catch (RuntimeException e) {
                thrown.set(e);
            }
        });
        worker.start();
        worker.join();

        assertEquals("Must be called on the main thread", thrown.get().getMessage());
    }
}
