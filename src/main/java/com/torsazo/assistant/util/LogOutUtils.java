package com.torsazo.assistant.util;

import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.userprofile.ProfileContract;

/**
 * Logs the user out for the profile screen: shows the logging-out state, clears the stored
 * account, tells AccountManager's listeners OnLogout, then reports the outcome.
 */
public class LogOutUtils {

    public static void startLogout(ProfileContract.ProfileView view) {
        view.onLogOutIng();
        try {
            AccountPreferenceHelper.clearAccountInfo();
            AccountManager.getInstance().logout();
        } catch (Exception e) {
            LogUtil.e("LogOutUtils", "logout failed", e);
            view.onLogoutFailure();
            return;
        }
        view.onLogoutSuccess();
    }
}
