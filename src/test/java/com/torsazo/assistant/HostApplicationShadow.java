package com.torsazo.assistant;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.torsazo.speech.SpeechService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * The host's part of an app start that Robolectric 4.18 leaves out: Android creates the
 * manifest's content providers before Application.onCreate, and FirebaseInitProvider sets up
 * the default FirebaseApp that AssistantApplication.onCreate uses; and Android hands a bound
 * client the binder of the service it starts (the engine binds SpeechService). Registered in
 * robolectric.properties.
 */
@Implements(Application.class)
public class HostApplicationShadow extends ShadowApplication {

    /** The speech services started for apps whose process has not ended yet. */
    private static final List<SpeechService> sServices = new ArrayList<>();

    @RealObject
    private Application mApplication;

    /**
     * The process of the earlier apps ends: their speech services stop listening to the
     * microphone and stop their worker threads, as a killed process's would.
     */
    static void endProcess() {
        for (SpeechService service : sServices) {
            service.stopHotword();
            service.onDestroy();
            ExecutorService executor = ReflectionHelpers.getField(service, "mExecutor");
            executor.shutdown();
        }
        sServices.clear();
    }

    @Implementation
    protected void onCreate() {
        if (FirebaseApp.getApps(mApplication).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class,
                    mApplication.getPackageName() + ".firebaseinitprovider");
        }
        if (mApplication instanceof AssistantApplication) {
            SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
            sServices.add(service);
            setComponentNameAndServiceForBindService(new ComponentName(mApplication, SpeechService.class),
                    service.onBind(new Intent()));
        }
    }
}
