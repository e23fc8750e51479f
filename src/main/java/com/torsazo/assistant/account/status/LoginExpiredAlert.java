/*
 * A full-screen activity with no title. It shows the user_remind message, formatted with the time
 * and platform from its launching intent, after the account has been signed out. Back presses and
 * touches outside the window do nothing, so the done button is the only way out: it opens
 * AccountHomeActivity in login mode and finishes. Its onCreate clears VpaMessageListener's
 * pending-dialog flag, so isLoginDialog will not launch a second copy.
 */
package com.torsazo.assistant.account.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.google.common.base.Strings;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.ui.base.BaseActivity;

public class LoginExpiredAlert extends BaseActivity {
    @BindView(R.id.message)
    TextView mMessage;

    private String mTime;
    private String mPlatform;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as a broadcast
     * receiver's or the application's, which Android requires for starting an activity.
     */
    public static void show(Context context, String time, String platform) {
        Intent intent = new Intent(context, LoginExpiredAlert.class);
        intent.putExtra("time", time);
        intent.putExtra("platform", platform);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and fullscreen flags are set before super.onCreate, because
        // requestWindowFeature must come before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Marks the pending alert as shown, so VpaMessageListener.isLoginDialog will not replay
        // it.
        VpaMessageListener.setIsShowDialog(false);

        setFinishOnTouchOutside(false);
        Intent intent = getIntent();
        if (intent != null) {
            mTime = intent.getStringExtra("time");
            mPlatform = intent.getStringExtra("platform");
        }
        // A missing or empty platform extra falls back to the localized other string, so the
        // message never has an empty platform.
        if (Strings.isNullOrEmpty(mPlatform)) {
            mPlatform = getString(R.string.other);
        }
        initUI();
    }

    // Back key don't respond.
    @Override
    public void onBackPressed() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_remind;
    }

    @Override
    protected String getPageName() {
        return "login_expired";
    }

    private void initUI() {
        mMessage.setText(String.format(getString(R.string.user_remind), mTime, mPlatform));
    }

    /**
     * The done view's click is wired to this method in LoginExpiredAlert_ViewBinding, with
     * debouncing.
     */
    @OnClick
    void onClickDone() {
        startLogin();
        finish();
    }

    /**
     * Opens AccountHomeActivity with key_type set to key_login. onClickDone then finishes this
     * alert.
     */
    @Override
    protected void startLogin() {
        Intent intent = new Intent(this, AccountHomeActivity.class);
        intent.putExtra("key_type", "key_login");
        startActivity(intent);
    }
}
