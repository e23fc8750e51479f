/*
 * Account center screen that shows the stored avatar, nickname, phone-or-email id and app version,
 * and hands avatar, nickname and logout clicks to a ProfilePresenterImpl. The presenter reports
 * back through the ProfileView callbacks. Modify results show a toast, and a success refreshes the
 * header from AccountPreferenceHelper. The logout callbacks drive a loading dialog, then send the
 * user to the login screen and finish. Activity results, permission results and teardown are
 * forwarded to the same presenter.
 */
package com.torsazo.assistant.ui.userprofile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.data.model.AccountInfo;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.CircleTransform;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.UserCenterUiUtils;

public class PersonalCenterActivity extends BaseActivity
        implements ProfileContract.ProfileView {

    private ImageView mUserHeadIv;
    private TextView mNickname;
    private TextView mTorsazoId;
    private TextView mAppVersionTv;

    private ProfileContract.ProfilePresenter mPresenter;
    private TorsazoAlertDialog mLoadingDialog;

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.activity_personal_center;
    }

    @Override
    protected String getPageName() {
        return "profile";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        // initView attaches mListener, which already exists as a field initializer. The mPresenter
        // that the listener calls is assigned in initData within the same onCreate, before any
        // click can be delivered.
        initData();
    }

    private void initView() {
        setTitle(com.fet.speaker.R.string.account_center);
        mUserHeadIv = (ImageView)findViewById(R.id.user_head_iv);
        mNickname = (TextView)findViewById(R.id.nickname);
        mTorsazoId = (TextView)findViewById(R.id.torsazo_id);
        mAppVersionTv = (TextView) findViewById(R.id.app_version);

        String appVersionName = ApplicationUtils.getAppVersionName();
        mAppVersionTv.setText(getResources().getString(com.fet.speaker.R.string.app_version, appVersionName));

        mUserHeadIv.setOnClickListener(mListener);

        findViewById(R.id.nickname_fl).setOnClickListener(mListener);
        findViewById(R.id.logout_fl).setOnClickListener(mListener);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; any other id is ignored.
            int id = v.getId();
            if (id == R.id.user_head_iv) {
                mPresenter.modifyUserHead();
            } else if (id == R.id.nickname_fl) {
                mPresenter.modifyNickName();
            } else if (id == R.id.logout_fl) {
                mPresenter.startLogout();
            }
        }
    };

    private void initData() {
        updateAvatarInfo();
        mPresenter = new ProfilePresenterImpl(this, this);
    }

    /**
     * Reads the saved account each time, so it also serves as the refresh after a successful
     * modification.
     */
    private void updateAvatarInfo() {
        AccountInfo accountInfo = AccountPreferenceHelper.getAccountInfo();
        if (accountInfo != null) {
            // An empty headUrl or nickName leaves whatever the view already shows. Glide shows the
            // default icon while loading and crops the image to a circle.
            if (!TextUtils.isEmpty(accountInfo.headUrl)) {
                Glide.with(this)
                        .load(accountInfo.headUrl)
                        .placeholder(com.fet.speaker.R.drawable.ic_head_default_icon)
                        .transform(new CircleTransform(this))
                        .into(mUserHeadIv);
            }
            if (!TextUtils.isEmpty(accountInfo.nickName)) {
                mNickname.setText(accountInfo.nickName);
            }

            // Phone number wins over email. An account with only an email shows the email, and one
            // with neither clears the id text to an empty string.
            String accountId = "";
            if (!TextUtils.isEmpty(accountInfo.phoneNumber)) {
                accountId = accountInfo.phoneNumber;
            } else if (!TextUtils.isEmpty(accountInfo.email)) {
                accountId = accountInfo.email;
            }
            mTorsazoId.setText(accountId);
        } else {
            // With no saved account only the avatar is reset; the nickname and id keep their
            // layout text.
            mUserHeadIv.setImageResource(com.fet.speaker.R.drawable.ic_head_default_icon);
        }
    }

    @Override
    public void onModifySuccess(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
        updateAvatarInfo();
    }

    @Override
    public void onModifyFailure(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAccountExpiredWhenModify() {
        // Passes the application context rather than this activity, which finishes right after.
        AccountManager.handleAccountExpired(ApplicationUtils.getApplication());
        finish();
    }

    @Override
    public void onLogOutIng() {
        // Created on the first logout and then reused; the isShowing check keeps repeated calls
        // from showing it twice.
        if (mLoadingDialog == null) {
            mLoadingDialog = new TorsazoAlertDialog(this);
            mLoadingDialog.setLoadingView(com.fet.speaker.R.string.logout_ing);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void onLogoutSuccess() {
        hideLoadingDialog();
        UserCenterUiUtils.startLogin(this, null);
        finish();
    }

    @Override
    public void onLogoutFailure() {
        hideLoadingDialog();
        // On failure the stored account info is cleared here before going to login; the success
        // path in this class does not clear it.
        AccountPreferenceHelper.clearAccountInfo();
        UserCenterUiUtils.startLogin(this, null);
        finish();
    }

    private void hideLoadingDialog() {
        // The null check covers logout results that arrive without onLogOutIng having built the
        // dialog.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unSubscribe lets the presenter end its subscriptions along with this screen.
        mPresenter.unSubscribe();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed unchanged to the presenter, which handles them; the activity itself does not
        // inspect the codes.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
