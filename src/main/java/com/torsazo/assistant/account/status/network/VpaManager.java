/*
 * Asks the server whether a session token is still valid. When the reply says the session was
 * kicked, it clears the local account, forces a logout and shows a notice window with the kick
 * time and the new platform. The request runs on the IO scheduler and its reply is handled on the
 * Android main thread; errors and completion are ignored. The window is opened through the
 * injected UI scheduler.
 */
package com.torsazo.assistant.account.status.network;

import android.content.Context;

import com.google.common.base.Strings;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.Injection;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.data.schedulers.BaseSchedulerProvider;
import com.torsazo.assistant.account.status.VpaWindowManager;
import com.torsazo.assistant.account.status.network.model.CheckTokenResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class VpaManager {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile VpaManager sInstance;

    public static VpaManager getInstance() {
        if (sInstance == null) {
            synchronized (VpaManager.class) {
                if (sInstance == null) {
                    sInstance = new VpaManager();
                }
            }
        }
        return sInstance;
    }

    private VpaManager() {

    }

    public void checkToken(final Context context, String token) {
        // A null or empty token sends no request.
        if (Strings.isNullOrEmpty(token)) {
            return;
        }

        VpaApiHelper.getInstance().checkToken(token, "android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckTokenResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(final CheckTokenResponse checkTokenResponse) {
                        // Only errCode 0 is read; any other code, or isKicked false, leaves the
                        // account as it is.
                        if (checkTokenResponse.errCode == 0) {
                            if (checkTokenResponse.result.isKicked) {
                                //logout local
                                AccountPreferenceHelper.clearAccountInfo();
                                AccountManager.getInstance().forceLogout();

                                //show dialog
                                BaseSchedulerProvider provider = Injection.provideSchedulerProvider();
                                // empty() completes at once, so doOnCompleted runs the window code
                                // on provider.ui() after the logout steps above.
                                Observable.empty()
                                        .observeOn(provider.ui())
                                        .doOnCompleted(new Action0() {
                                            @Override
                                            public void call() {
                                                // A kickTime of 0 falls back to the current clock;
                                                // for example, at 14:05 local time it shows "14:05".
                                                String time = (checkTokenResponse.result.kickTime == 0
                                                        ? getHourMinute(System.currentTimeMillis())
                                                        : getHourMinute(checkTokenResponse.result.kickTime));
                                                String platform = checkTokenResponse.result.newPlatform;
                                                VpaWindowManager.getInstance(context, time, platform).show();
                                            }
                                        })
                                        .subscribe();
                            }
                        }
                        // Drops the subscription after the first reply, so no later events reach
                        // this subscriber.
                        unsubscribe();
                    }
                });
    }

    /**
     * Formats epoch milliseconds as 24-hour hours and minutes in the default locale and time zone,
     * e.g. 9:07 PM gives "21:07". A new formatter per call avoids sharing SimpleDateFormat, which
     * is not thread-safe.
     */
    public String getHourMinute(long time) {
        SimpleDateFormat hourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return hourFormat.format(time);
    }
}
