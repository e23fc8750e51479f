/*
 * Opens AccountHomeActivity in login mode: "key_type" is set to "key_login", and a follow-up
 * intent is added as "follow_intent" only when it is not null.
 */
package com.torsazo.assistant.util;

import android.content.Context;
import android.content.Intent;

import com.torsazo.assistant.account.AccountHomeActivity;

public class UserCenterUiUtils {
    public static void startLogin(Context context, Intent followIntent) {
        startAccount(context, "key_login", followIntent);
    }

    private static void startAccount(Context context, String type, Intent followIntent) {
        Intent intent = new Intent(context, AccountHomeActivity.class);
        intent.putExtra("key_type", type);
        if (followIntent != null) {
            intent.putExtra("follow_intent", followIntent);
        }
        // Uses the caller's context as given, with no intent flags added.
        context.startActivity(intent);
    }
}
