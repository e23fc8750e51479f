package com.torsazo.assistant.util.schedulers;

/**
 * The app-wide name of the account module's scheduler provider (io() for work, ui() for results),
 * so one provider serves both.
 */
public interface BaseSchedulerProvider
        extends com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider {
}
