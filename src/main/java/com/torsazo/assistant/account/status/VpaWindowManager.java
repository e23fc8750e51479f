/*
 * Holds one pending login-expired notice: a time, a platform and a weak reference to a context.
 * show() clears the stored account and forces a logout. Then, on the ui scheduler, it posts a
 * notification if the app is in the background, or opens LoginExpiredAlert if not. Every path
 * through show, and every path that finds the context gone, sets mInstance to null. The next
 * getInstance call therefore builds a fresh instance with new arguments.
 */
package com.torsazo.assistant.account.status;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.fet.speaker.R;
import com.torsazo.assistant.AppLifeCycleMonitor;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.functions.Action0;

public class VpaWindowManager {
    private static volatile VpaWindowManager mInstance;
    private String mTime;
    private String mPlatform;
    /**
     * Weak, so a released context makes each method give up and drop the instance instead of using
     * it.
     */
    private WeakReference<Context> mReference;

    private VpaWindowManager(Context context, String time, String platform) {
        mReference =  new WeakReference<>(context);
        mTime = time;
        mPlatform = platform;
    }

    /**
     * The arguments are used only when no instance exists. An existing instance keeps the time and
     * platform it was created with.
     */
    public static VpaWindowManager getInstance(Context context, String time, String platform) {
        if (mInstance == null) {
            mInstance = new VpaWindowManager(context, time, platform);
        }
        return mInstance;
    }

    private void showVpaWindowUtils() {
        Context context = mReference.get();
        if (context == null) {
            mInstance = null;
            return;
        }
        LoginExpiredAlert.show(context, mTime, mPlatform);
    }

    private void showNotification() {
        Context context = mReference.get();
        if (context == null) {
            mInstance = null;
            return;
        }
        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(
                    String.format(context.getString(R.string.user_remind),mTime, mPlatform));
            builder.setTicker(
                    String.format(context.getString(R.string.user_remind),mTime, mPlatform));

            // Tapping the notification goes to NotificationBroadcastReceiver. The
            // notification_type extra of 2 matches the id passed to notify, so the receiver
            // cancels this notification.
            Intent intent = new Intent(context, NotificationBroadcastReceiver.class);
            intent.setAction("action.NOTIFICATION_CLICKED");
            intent.putExtra("notification_type", 2);
            intent.putExtra("time", mTime);
            intent.putExtra("platform", mPlatform);
            // FLAG_ONE_SHOT means the pending intent can be sent only once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                    intent,PendingIntent.FLAG_ONE_SHOT);
            builder.setContentIntent(pendingIntent);
            builder.setDefaults(Notification.DEFAULT_ALL);

            // Using the fixed id 2 means a newer notice replaces an earlier one rather than
            // stacking.
            notificationManager.notify(2, builder.build());
        } else {
            mInstance = null;
        }
    }

    public void show() {
        Context context = mReference.get();
        if (context == null) {
            mInstance = null;
            return;
        }
        AccountPreferenceHelper.clearAccountInfo();
        AccountManager.getInstance().forceLogout();
        BaseSchedulerProvider schedulerProvider = Injection.provideSchedulerProvider();
        Observable.empty().observeOn(schedulerProvider.ui()).
                doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // The app's foreground or background state is checked on the ui thread
                        // when the callback runs, not when show() was called.
                        if (AppLifeCycleMonitor.getInstance().isBackground()) {
                            showNotification();
                        } else {
                            showVpaWindowUtils();
                        }
                    }
                }).subscribe();
        // This is cleared as soon as the callback is scheduled, before it runs. The callback still
        // uses this object's fields through its captured reference.
        mInstance = null;
    }
}
