/*
 * Supplies the RxJava schedulers used for UI delivery and background I/O work.
 */
package com.torsazo.assistant.account.data.schedulers;

import rx.Scheduler;

public interface BaseSchedulerProvider {
    Scheduler ui();
    Scheduler io();
}
