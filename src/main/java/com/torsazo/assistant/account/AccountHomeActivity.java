package com.torsazo.assistant.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.email.EmailFragment;
import com.torsazo.assistant.account.login.LoginFragment;
import com.torsazo.assistant.account.pwd.ChangePwdFragment;
import com.torsazo.assistant.ui.base.BaseActivity;

/**
 * Hosts the account screens: log in, sign up and reset password (email captcha, then the new
 * password), and change password. The extra "key_type" picks the first screen; the Intent in
 * "follow_intent" is started once the user has logged in.
 */
public class AccountHomeActivity extends BaseActivity {
    public static final String KEY_TYPE = "key_type";
    public static final String KEY_FOLLOW_INTENT = "follow_intent";

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.activity_account_home;
    }

    @Override
    protected String getPageName() {
        return "account";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            switchFragmentByKey(getIntent().getStringExtra(KEY_TYPE));
        }
    }

    public void switchFragmentByKey(String key) {
        if ("key_sign_up".equals(key)) {
            switchFragment(EmailFragment.newInstance(null, "rest_sign_up", null, null));
        } else if ("key_reset_password".equals(key)) {
            switchFragment(EmailFragment.newInstance(AccountPreferenceHelper.getLastAccount(),
                    "rest_reset_pwd", null, null));
        } else if ("key_change_pwd".equals(key)) {
            switchFragment(ChangePwdFragment.newInstance());
        } else {
            switchFragment(LoginFragment.newInstance(null));
        }
    }

    /**
     * Shows the fragment; Back returns to the one before it. The login screen is always the
     * first one again, so every screen opened before it is dropped.
     */
    public void switchFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        boolean isLogin = fragment instanceof LoginFragment;
        if (isLogin) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fm.beginTransaction()
                .replace(R.id.account_container, fragment);
        if (!isLogin && fm.findFragmentById(R.id.account_container) != null) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
        setToolbarleft(true);
    }

    /**
     * Shows or hides the back arrow at the toolbar's left.
     */
    public void setToolbarleft(boolean show) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(show);
        }
    }

    public void sendFollowIntentIfAny() {
        Intent followIntent = getIntent().getParcelableExtra(KEY_FOLLOW_INTENT);
        if (followIntent != null) {
            startActivity(followIntent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
