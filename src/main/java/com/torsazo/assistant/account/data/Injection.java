package com.torsazo.assistant.account.data;

import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.util.schedulers.SchedulerProvider;

/**
 * Static factory for the account module's shared dependencies.
 */
public class Injection {

    public static AccountApiHelper providerDataManager() {
        return AccountApiHelper.getInstance();
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }
}
