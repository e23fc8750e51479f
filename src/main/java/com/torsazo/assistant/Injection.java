/*
 * Hands out shared service objects through their getInstance calls: the data manager, built from
 * the current Application, and the scheduler provider.
 */
package com.torsazo.assistant;

import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.android.common.utils.Preconditions;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.util.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.util.schedulers.SchedulerProvider;

public class Injection {

    public static DataManager providerDataManager() {
        // The application goes through Preconditions.checkNotNull before
        // DataManagerImpl.getInstance receives it.
        return DataManagerImpl.getInstance(Preconditions.checkNotNull(ApplicationUtils
                .getApplication()));
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }
}
