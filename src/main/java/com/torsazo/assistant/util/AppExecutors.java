package com.torsazo.assistant.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Executors for work that must stay off the main thread. */
public class AppExecutors {

    private final Executor mDiskIO;

    public AppExecutors() {
        mDiskIO = Executors.newSingleThreadExecutor();
    }

    /** One background thread, so queued tasks run in order. */
    public Executor diskIO() {
        return mDiskIO;
    }
}
