package com.torsazo.assistant.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.fet.speaker.R;
import com.torsazo.assistant.util.UserCenterUiUtils;

/**
 * Base of the app's screens: sets the layout from {@link #getLayoutId()}, binds the views, uses
 * the optional toolbar as the action bar and shows the title in the optional title view.
 */
public abstract class BaseActivity extends AppCompatActivity {
    // Filled by BaseActivity_ViewBinding; both are optional in a layout.
    protected TextView mTitleTv;
    protected Toolbar mToolbar;

    private ProgressDialog mLoadingDialog;

    protected abstract int getLayoutId();

    protected abstract String getPageName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Finds the screen's own *_ViewBinding, or BaseActivity_ViewBinding when it has none.
        ButterKnife.bind(this);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                // The title view inside the toolbar shows the title instead.
                actionBar.setDisplayShowTitleEnabled(mTitleTv == null);
            }
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String message) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            mLoadingDialog.setCancelable(false);
        }
        mLoadingDialog.setMessage(message);
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void onServerError() {
        Toast.makeText(this, R.string.server_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the login page.
     */
    protected void startLogin() {
        UserCenterUiUtils.startLogin(this, null);
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
    /**
     * Android P shows a warning dialog when an app touches hidden APIs; this marks it as already
     * shown. Nothing happens where the field does not exist.
     */
    protected void closeAndroidPDialog() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object current = activityThread.getDeclaredMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field shown = activityThread.getDeclaredField("mHiddenApiWarningShown");
            shown.setAccessible(true);
            shown.setBoolean(current, true);
        } catch (Exception e) {
            // not on this platform version
        }
    }
}
