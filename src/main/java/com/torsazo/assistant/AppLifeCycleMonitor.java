/*
 * Tracks whether the app as a whole is in the foreground from activity resume and pause events,
 * and tells registered listeners when that state flips. A resume marks the app foreground at once.
 * A pause only schedules a check 500 ms later on the shared handler, and that check moves the app
 * to background only if no activity resumed in the meantime. Because of this, moving from one
 * activity to another raises no background event. init must run with the Application before
 * getInstance is called.
 */
package com.torsazo.assistant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.torsazo.android.common.utils.ApplicationUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppLifeCycleMonitor implements Application.ActivityLifecycleCallbacks {

    /**
     * Set once by init; getInstance throws IllegalStateException while it is still null.
     */
    private static AppLifeCycleMonitor sInstance;

    interface Listener {
        void onEnterForeground();
        void onEnterBackground();
    }

    private boolean mIsForeground = false;
    /**
     * True from a pause until the next resume; the delayed check reads it to learn that nothing
     * resumed during the 500 ms window.
     */
    private boolean mPaused = true;

    private Handler mHandler = ApplicationUtils.getHandler();
    /**
     * Copy-on-write, so a listener added while the loops below are iterating causes no
     * ConcurrentModificationException.
     */
    private List<Listener> mListeners = new CopyOnWriteArrayList<>();

    private Runnable mCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsForeground && mPaused) {
                mIsForeground = false;
                for (Listener l : mListeners) {
                    l.onEnterBackground();
                }
            }
        }
    };

    /**
     * Later calls return the first instance and ignore their argument, so the callbacks are
     * registered only once.
     */
    public static AppLifeCycleMonitor init(Application app) {
        if (sInstance == null) {
            sInstance = new AppLifeCycleMonitor();
            app.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static AppLifeCycleMonitor getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("Not initialized!");
        }
        return sInstance;
    }

    public boolean isBackground() {
        return !mIsForeground;
    }

    public void addListener(Listener l) {
        mListeners.add(l);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        boolean wasBackground = !mIsForeground;
        mIsForeground = true;

        // Cancels a pending check, so when activity A pauses and B resumes 100 ms later,
        // background is never reported.
        mHandler.removeCallbacks(mCheckRunnable);
        if (wasBackground) {
            for (Listener l : mListeners) {
                l.onEnterForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;

        mHandler.removeCallbacks(mCheckRunnable);
        mHandler.postDelayed(mCheckRunnable, 500);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
