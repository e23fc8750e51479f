package com.torsazo.assistant.util;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.ui.userprofile.ProfileContract;

/**
 * Logs the user out for the profile screen: shows the logging-out state, clears the account
 * through AccountManager (which tells its listeners OnLogout), then reports the outcome.
 */
public class LogOutUtils {

    public static void startLogout(ProfileContract.ProfileView view) {
        view.onLogOutIng();
        try {
            AccountManager.getInstance().logout();
        } catch (Exception e) {
            LogUtil.e("LogOutUtils", "logout failed", e);
            view.onLogoutFailure();
            return;
        }
        view.onLogoutSuccess();
    }
}
