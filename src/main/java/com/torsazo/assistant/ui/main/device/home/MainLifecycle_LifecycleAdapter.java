/*
 * Lifecycle adapter for MainLifecycle that the lifecycle library calls on each event; it ignores
 * the ON_ANY pass and forwards ON_CREATE to isAuth.
 */
package com.torsazo.assistant.ui.main.device.home;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainLifecycle_LifecycleAdapter implements GeneratedAdapter {
    final MainLifecycle mReceiver;

    MainLifecycle_LifecycleAdapter(MainLifecycle receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger present, isAuth runs only if the logger approves the call; without one
            // it always runs.
            if (!hasLogger || logger.approveCall("isAuth", 1)) {
                mReceiver.isAuth();
            }
            return;
        }
    }
}
