package com.torsazo.assistant.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.UserCenterUiUtils;

/**
 * Tells a new user about third-party authorization. "Authorize" opens the auth list, through the
 * login page when nobody is logged in; "Later" only closes the dialog.
 */
public class ShowAuthDialog extends TorsazoAlertDialog {

    public ShowAuthDialog(final Context context) {
        super(context);
        setMessage(R.string.show_auth_dialog_title, R.string.show_auth_dialog_message);
        setButtonText(context.getString(R.string.show_auth_dialog_later),
                context.getString(R.string.show_auth_dialog_go));
        setCallback(new Callback() {
            @Override
            public void onCancel() {
                dismiss();
            }

            @Override
            public void onSubmit() {
                dismiss();
                Intent authIntent = new Intent(context, AuthActivity.class);
                if (TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())) {
                    UserCenterUiUtils.startLogin(context, authIntent);
                } else {
                    context.startActivity(authIntent);
                }
            }
        });
    }
}
