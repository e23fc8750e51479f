package com.torsazo.assistant;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Robolectric keeps one class loader, and so the app's static singletons, for many tests, while
 * it creates a new Application for each one. On a phone every Application.onCreate runs in a new
 * process, and AssistantApplication counts on that (LocationManager.init and AssistantEngine.init
 * throw when called twice, addLocalService refuses a second MessageManager). Before each test's
 * application is created, this drops the singletons that onCreate sets up, as a new process would
 * have them. Classes not yet in the build are skipped.
 */
public class AppProcessReset implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        HostApplicationShadow.endProcess();
        quitLoopers(getStatic("com.torsazo.speech.tts.TTSPlayer", "sInstance"), "mSynthHandler", "mPlayerHandler");
        setStatic("com.torsazo.speech.tts.TTSPlayer", "sInstance", null);
        Object pool = getStatic("com.torsazo.speech.network.websocket.WebSocketPool", "sInstance");
        if (pool != null) {
            ((java.util.concurrent.ExecutorService) ReflectionHelpers.getField(pool, "mExecutorService")).shutdownNow();
        }
        setStatic("com.torsazo.speech.network.websocket.WebSocketPool", "sInstance", null);
        setStatic("com.torsazo.speech.network.dns.DnsCacheManager", "sInstance", null);
        setStatic("com.torsazo.speech.voicesession.VoiceSessionLogger", "sInstance", null);
        setStatic("com.torsazo.speech.SpeechService", "sContext", null);
        setStatic("com.torsazo.speech.SpeechService", "mIsPaused", false);
        setStatic("com.torsazo.speech.SpeechService", "mIsVadPaused", false);
        setStatic("com.torsazo.assistant.location.LocationManager", "sInstance", null);
        setStatic("com.torsazo.assistant.engine.AssistantEngine", "sInstance", null);
        setStatic("com.torsazo.speech.SpeechClient", "sInstance", null);
        setStatic("com.torsazo.assistant.AppLifeCycleMonitor", "sInstance", null);
        setStatic("com.torsazo.assistant.account.data.AccountManager", "sInstance", null);
        setStatic("androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance", null);
        Object services = getStatic("com.torsazo.assistant.AssistantApplication", "mLocalServiceObjects");
        if (services != null) {
            ((Map<?, ?>) services).clear();
        }
        Object push = getStatic("com.torsazo.be.connection.client.PushClient", "instance");
        if (push != null) {
            ((com.torsazo.be.connection.client.PushClient) push).stop();
        }
        setStatic("com.torsazo.be.connection.client.PushClient", "instance", null);
        invokeStatic("timber.log.Timber", "uprootAll");
    }

    /** Ends the handler threads of an earlier process's object. */
    private static void quitLoopers(Object owner, String... handlers) {
        if (owner == null) return;
        for (String name : handlers) {
            ((android.os.Handler) ReflectionHelpers.getField(owner, name)).getLooper().quit();
        }
    }

    private static Field field(String className, String name) {
        try {
            Class<?> c = Class.forName(className, false, AppProcessReset.class.getClassLoader());
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return Modifier.isStatic(f.getModifiers()) ? f : null;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            return null;
        }
    }

    private static Object getStatic(String className, String name) {
        Field f = field(className, name);
        try {
            return f == null ? null : f.get(null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void setStatic(String className, String name, Object value) {
        Field f = field(className, name);
        if (f == null) return;
        try {
            f.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void invokeStatic(String className, String method) {
        try {
            Class.forName(className, false, AppProcessReset.class.getClassLoader())
                    .getMethod(method).invoke(null);
        } catch (ClassNotFoundException e) {
            // not in the build
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
