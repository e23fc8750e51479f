package com.torsazo.assistant.account.data;

import android.content.Context;
import android.content.Intent;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds who is signed in (through AccountPreferenceHelper) and tells the listeners when that
 * changes. The callers store or clear the account info before they report the change.
 */
public class AccountManager {

    public enum AccountChangeEvent {
        OnLogin, OnLogout, OnForceLogout
    }

    /**
     * Handed to the listeners with each event.
     */
    public interface ChangeResultCallback {
    }

    public interface AccountChangeListener {
        void onEvent(AccountChangeEvent event, ChangeResultCallback callback);

        void onCancel();
    }

    private static volatile AccountManager sInstance;

    private final List<AccountChangeListener> mListeners = new ArrayList<>();

    public static AccountManager getInstance() {
        if (sInstance == null) {
            synchronized (AccountManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountManager();
                }
            }
        }
        return sInstance;
    }

    private AccountManager() {
    }

    public void addListener(AccountChangeListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public AccountInfo getAccountInfo() {
        return AccountPreferenceHelper.getAccountInfo();
    }

    public void login() {
        notifyEvent(AccountChangeEvent.OnLogin);
    }

    public void logout() {
        notifyEvent(AccountChangeEvent.OnLogout);
    }

    public void forceLogout() {
        notifyEvent(AccountChangeEvent.OnForceLogout);
    }

    /**
     * The server no longer takes the session: the account is cleared and the login screen opens.
     */
    public static void handleAccountExpired(Context context) {
        AccountPreferenceHelper.clearAccountInfo();
        getInstance().forceLogout();
        Intent intent = new Intent(context, AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void notifyEvent(AccountChangeEvent event) {
        List<AccountChangeListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        ChangeResultCallback callback = new ChangeResultCallback() {
        };
        for (AccountChangeListener listener : listeners) {
            listener.onEvent(event, callback);
        }
    }
}
