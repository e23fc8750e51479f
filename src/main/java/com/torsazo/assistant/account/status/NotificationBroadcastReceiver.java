/*
 * Handles taps on the login-expired notification that VpaWindowManager posts. It first cancels the
 * notification whose id arrives in notification_type. For action.NOTIFICATION_CLICKED it then
 * brings MainActivity to the front, clears the stored account info, forces a logout, and shows
 * LoginExpiredAlert on the ui scheduler.
 */
package com.torsazo.assistant.account.status;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.ui.main.MainActivity;

import rx.Observable;
import rx.functions.Action0;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        // -1 means the intent carried no id, and nothing is cancelled. VpaWindowManager sends 2,
        // the same id it passes to notify.
        int notificationType = intent.getIntExtra("notification_type", -1);
        if (notificationType != -1) {
            NotificationManager notificationManager = (NotificationManager) context.
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(notificationType);
            }
        }
        if ("action.NOTIFICATION_CLICKED".equals(action)) {
            final String time = intent.getStringExtra("time");
            final String platform = intent.getStringExtra("platform");

            Intent gotoHomeIntent = new Intent(context, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity and removes the activities
            // above it. NEW_TASK is needed because a receiver's context is not an Activity.
            gotoHomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(gotoHomeIntent);

            AccountPreferenceHelper.clearAccountInfo();
            AccountManager.getInstance().forceLogout();
            BaseSchedulerProvider schedulerProvider = Injection.provideSchedulerProvider();
            // Observable.empty() completes at once, and observeOn moves that completion to the ui
            // scheduler, so the alert is launched from the ui thread after the logout steps above.
            Observable.empty().observeOn(schedulerProvider.ui()).
                    doOnCompleted(new Action0() {
                @Override
                public void call() {
                    LoginExpiredAlert.show(context, time, platform);
                }
            }).subscribe();
        }
    }
}
