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

/**
 * The host's part of an app start that Robolectric 4.18 leaves out: Android creates the
 * manifest's content providers before Application.onCreate, and FirebaseInitProvider sets up
 * the default FirebaseApp that AssistantApplication.onCreate uses; and Android hands a bound
 * client the binder of the service it starts (the engine binds SpeechService). Registered in
 * robolectric.properties.
 */
@Implements(Application.class)
public class HostApplicationShadow extends ShadowApplication {

    @RealObject
    private Application mApplication;

    @Implementation
    protected void onCreate() {
        if (FirebaseApp.getApps(mApplication).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class,
                    mApplication.getPackageName() + ".firebaseinitprovider");
        }
        if (mApplication instanceof AssistantApplication) {
            SpeechService service = Robolectric.buildService(SpeechService.class).create().get();
            setComponentNameAndServiceForBindService(new ComponentName(mApplication, SpeechService.class),
                    service.onBind(new Intent()));
        }
    }
}
