package com.torsazo.assistant.data.prefs;

import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;

/**
 * Helper class for getting user info from {@link AccountPreferenceHelper}.
 */

public class UserPreferenceHelper {

    /**
     * Maps a null wwid to an empty string so callers get no null; the session id is passed through
     * as is.
     */
    public static String getWwid() {
        String wwid = AccountPreferenceHelper.getWwid();
        return wwid == null ? "" : wwid;
    }

    public static String getSessionId() {
        return AccountPreferenceHelper.getSessionId();
    }
}
