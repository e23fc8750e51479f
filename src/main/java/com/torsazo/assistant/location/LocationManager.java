package com.torsazo.assistant.location;

import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.engine.LocationInfo;

/**
 * A central location manager.
 * Should call {@link LocationManager#init()} before all other method calls.
 *
 * init, startLocation and stopLocation must be called in Main Thread
 */
public class LocationManager {
    /**
     * Volatile keeps the double-checked locking in getInstance from publishing a half-built
     * instance.
     */
    private static volatile LocationManager sInstance = null;
    /**
     * Not volatile and set only in init, so other threads read it reliably only after init runs on
     * the main thread.
     */
    private boolean mManagerInited = false;

    public static LocationManager getInstance() {
        if (sInstance == null) {
            synchronized (LocationManager.class) {
                if (sInstance == null) {
                    sInstance = new LocationManager();
                }
            }
        }
        return sInstance;
    }

    private LocationManager() {
    }

    /**
     * Init this manager, call this in Main Thread
     */
    public void init() {
        if (mManagerInited) {
            // A second init is an error, not a no-op, so exactly one caller must own
            // initialisation.
            throw new RuntimeException("LocationManager already inited");
        }
        // The already-inited check runs before the thread check, so a second call throws the
        // "already inited" error from any thread.
        Preconditions.checkMainThread();
        mManagerInited = true;
    }

    public LocationInfo getLocation() {
        checkManagerInited();
        // Always returns null, so callers must handle a missing location.
        return null;
    }

    public void startLocation() {
        checkManagerInited();
        Preconditions.checkMainThread();
    }

    public void stopLocation() {
        checkManagerInited();
        Preconditions.checkMainThread();
    }

    private void checkManagerInited() {
        if (!mManagerInited) {
            throw new RuntimeException("LocationManager not inited yet");
        }
    }
}
