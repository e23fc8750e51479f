/*
 * Final password step shared by sign-up, password reset and third-party account binding. The user
 * enters a password, which is checked locally and submitted through IPwdPresenter together with
 * the account and captcha from the fragment arguments. mRestType, read from the arguments in
 * initData, chooses the title, the button text, the request to send and what follows success.
 * Sign-up and binding log in right away with the same account and password, while reset opens the
 * login screen. The confirm button is disabled while a request runs. The host activity must be an
 * AccountHomeActivity, since several paths cast to it.
 */
package com.torsazo.assistant.account.pwd;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.R;
import com.torsazo.assistant.account.base.BaseFragment;
import com.torsazo.assistant.account.login.LoginFragment;
import com.torsazo.assistant.account.util.Utilities;

import java.util.Locale;

public class PwdFragment extends BaseFragment implements View.OnClickListener, IPwdView {

    private TextView mTipsTv;
    private Button mConfirmBtn;
    private EditText mPwdEdit;
    private TextView mPwdSwitch;
    private TextView mPrivacyTv;
    private TextView mLoginTv;

    private IPwdPresenter mPwdPresenter;

    private String mRestType;//注册、重置密码 or 绑定第三方账号
    private String mAccount;
    private String mCaptcha;
    /**
     * Plain password captured by confirm and reused by startLogin, so the login after sign-up or
     * binding uses exactly what was submitted.
     */
    private String mPwd;

    private String mThirdPartyType;
    private String mThirdPartyUid;
    private String mCaptchaType;

    private boolean mPwdVisible;

    public static PwdFragment newInstance(String restType, String account, String captcha,
                                          String thirdPartyType, String thirdPartyUid) {
        // Passes an empty captcha type, which the full overload does not store, so mCaptchaType
        // stays null.
        return newInstance(restType, account, captcha, thirdPartyType, thirdPartyUid, "");
    }

    public static PwdFragment newInstance(String restType, String account, String captcha,
                                          String thirdPartyType, String thirdPartyUid,
                                          String captchaType) {
        Bundle args = new Bundle();
        args.putString("extra_rest_type", restType);
        args.putString("extra_account", account);
        args.putString("extra_captcha", captcha);
        args.putString("extra_third_party_type", thirdPartyType);
        args.putString("extra_third_party_uid", thirdPartyUid);
        // The captcha type key is written only when non-empty, so in every other case initData
        // leaves mCaptchaType null.
        if (!TextUtils.isEmpty(captchaType)) {
            args.putString("extra_captcha_type", captchaType);
        }
        PwdFragment fragment = new PwdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getModule() {
        // Maps the rest type to a module name; for example, rest_reset_pwd gives findpassword.
        // Returns null before initData has set mRestType, and also for an unrecognised type.
        String module = null;
        if (mRestType == null) {
            return module;
        }
        switch (mRestType) {
            case "rest_sign_up":
                module = "sign";
                break;
            case "rest_reset_pwd":
                module = "findpassword";
                break;
            case "rest_bind_third_party":
                module = "login";
                break;
        }
        return module;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPwdPresenter = new PwdPresenterImpl(getActivity(), this);
        initView(view);
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPwdPresenter != null) {
            mPwdPresenter.unsubscribe();
        }
    }

    @Override
    public int getLayoutId() {
        return com.fet.speaker.R.layout.fragment_sign_pwd;
    }

    private void initView(View view) {
        // A sign-up title for step three is set first; initData replaces it once the arguments
        // name a rest type.
        setTitle(String.format(Locale.US,
                getString(R.string.sign_up_title), getString(R.string.step_three)));
        mPwdEdit = (EditText) view.findViewById(com.torsazo.assistant.R.id.pwd_edit);
        mTipsTv = (TextView) view.findViewById(com.torsazo.assistant.R.id.tips_tv);
        mConfirmBtn = (Button) view.findViewById(com.torsazo.assistant.R.id.confirm_btn);
        mPwdSwitch = (TextView) view.findViewById(com.torsazo.assistant.R.id.pwd_switch);
        mPrivacyTv = (TextView) view.findViewById(com.torsazo.assistant.R.id.privacy);
        mLoginTv = (TextView) view.findViewById(com.torsazo.assistant.R.id.normal_login);
        mConfirmBtn.setOnClickListener(this);
        mPwdSwitch.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        // The privacy text is parsed from HTML and given LinkMovementMethod so its links respond
        // to taps, then hidden with GONE so it takes no space.
        mPrivacyTv.setText(Html.fromHtml(getString(R.string.privay_text)));
        mPrivacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        mPrivacyTv.setVisibility(View.GONE);

        mPwdEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPwdEdit, 0);
    }

    private void initData() {
        Bundle arg = getArguments();
        if (arg != null) {
            if (arg.containsKey("extra_rest_type")) {
                // The default applies only when the key is present with a null value, as when
                // newInstance got a null restType, because containsKey is checked first.
                mRestType = arg.getString("extra_rest_type", "rest_sign_up");
                // Sign-up keeps the sign-up title and is the only type that relabels the button;
                // reset and binding change only the title.
                int titleResId = R.string.sign_up_title;
                if ("rest_sign_up".equals(mRestType)) {
                    mConfirmBtn.setText(R.string.complete_login);
                } else if ("rest_reset_pwd".equals(mRestType)) {
                    titleResId = R.string.reset_pwd_title;
                } else if ("rest_bind_third_party".equals(mRestType)) {
                    titleResId = R.string.bind_account_title;
                }
                // The chosen title string is formatted with the step-three text as its argument,
                // using Locale.US for the formatting rules.
                setTitle(String.format(Locale.US,
                        getString(titleResId), getString(R.string.step_three)));
            }
            if (arg.containsKey("extra_account")) {
                mAccount = arg.getString("extra_account");
            }
            if (arg.containsKey("extra_captcha")) {
                mCaptcha = arg.getString("extra_captcha");
            }
            if (getArguments().containsKey("extra_third_party_type")) {
                mThirdPartyType = getArguments().getString("extra_third_party_type");
            }
            if (getArguments().containsKey("extra_third_party_uid")) {
                mThirdPartyUid = getArguments().getString("extra_third_party_uid");
            }
            if (getArguments().containsKey("extra_captcha_type")) {
                mCaptchaType = getArguments().getString("extra_captcha_type");
            }
        }
    }

    private void confirm() {
        String pwdCheckInfo = AccountUtil.checkPassword(getActivity(),
                mPwdEdit.getText().toString());
        // A rule violation from AccountUtil.checkPassword is shown both as a toast and in the tip,
        // and the method returns with the button still enabled.
        if (!TextUtils.isEmpty(pwdCheckInfo)) {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), pwdCheckInfo, Toast.LENGTH_SHORT).show();
            }
            mTipsTv.setText(pwdCheckInfo);
            return;
        }
        // The button is disabled before the request so repeated taps cannot resend it; pwdFail,
        // loginFail and loginSuccess enable it again.
        Utilities.setBtnEnabledForBackIsRed(getActivity(), mConfirmBtn, false);
        mPwd = mPwdEdit.getText().toString();
        if ("rest_sign_up".equals(mRestType)) {
            showLoading(getString(R.string.sign_up_ing));
            // Sign-up passes mCaptchaType as the type, which is null when the fragment was built
            // without one.
            mPwdPresenter.startSignUp(mAccount, mCaptcha, mPwd, mCaptchaType);
        } else if ("rest_reset_pwd".equals(mRestType)) {
            showLoading(getString(R.string.reset_pwd_ing));
            mPwdPresenter.startResetPwd(mAccount, mCaptcha, mPwd);
        } else if ("rest_bind_third_party".equals(mRestType)) {
            showLoading(getString(R.string.bind_third_party_bing));
            // Binding adds the third-party type and uid from the arguments.
            mPwdPresenter.startThirdPartyRegister(mAccount, mCaptcha, mPwd, mThirdPartyType, mThirdPartyUid);
        }
    }

    private void startLogin() {
        // Relies on mAccount and mPwd set earlier; the outcome arrives in loginSuccess or
        // loginFail.
        showLoading(getString(R.string.logining));
        mPwdPresenter.startLogin(mAccount, mPwd);
    }

    private void changePwdVisible() {
        mPwdVisible = !mPwdVisible;
        if (mPwdVisible) {
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdSwitch.setText(R.string.hide_pwd);
        } else {
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdSwitch.setText(R.string.show_pwd);
        }
        // Keeps the cursor at the end after the transformation change.
        mPwdEdit.setSelection(mPwdEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.torsazo.assistant.R.id.confirm_btn) {
            confirm();
            switch (mRestType) {
                case "rest_sign_up":
                    break;
                case "rest_reset_pwd":
                    break;
                case "rest_bind_third_party":
                    break;
                default:
                    break;
            }

        } else if (id == com.torsazo.assistant.R.id.pwd_switch) {
            changePwdVisible();

        } else if (id == com.torsazo.assistant.R.id.normal_login) {
            // The keyboard is hidden before switching to the login fragment so it does not stay
            // open over the next screen.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mPwdEdit.getWindowToken(), 0);
            ((AccountHomeActivity) getActivity())
                    .switchFragmentByKey("key_login");
        }
    }

    @Override
    public void pwdSuccess() {
        // The submission's loading indicator is hidden here; for sign-up and binding, startLogin
        // then shows a second one for the login request.
        hideLoading();
        // Sign-up and binding log in with the submitted password, while reset opens LoginFragment
        // for the account instead. Only an unrecognised type enables the button again here.
        if ("rest_sign_up".equals(mRestType)) {
            startLogin();
        } else if ("rest_reset_pwd".equals(mRestType)) {
            ((AccountHomeActivity) getActivity())
                    .switchFragment(LoginFragment.newInstance(mAccount));
        } else if ("rest_bind_third_party".equals(mRestType)) {
            startLogin();
        } else {
            Utilities.setBtnEnabledForBackIsRed(getActivity(), mConfirmBtn, true);
        }
    }

    @Override
    public void pwdFail(String errorTip) {
        // The message goes to both the tip and a toast, and the button is enabled again so the
        // user can edit and resubmit.
        hideLoading();
        mTipsTv.setText(errorTip);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorTip, Toast.LENGTH_SHORT).show();
        }
        Utilities.setBtnEnabledForBackIsRed(getActivity(), mConfirmBtn, true);
    }

    @Override
    public void loginSuccess() {
        // The follow-up intent, if any, is sent before the activity finishes.
        hideLoading();
        Utilities.setBtnEnabledForBackIsRed(getActivity(), mConfirmBtn, true);
        ((AccountHomeActivity) getActivity()).sendFollowIntentIfAny();
        getActivity().finish();
    }

    @Override
    public void loginFail(String errorTip) {
        // The password is already set at this point, so instead of resubmitting, the user is sent
        // to the login screen for the same account.
        hideLoading();
        mTipsTv.setText(errorTip);
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorTip, Toast.LENGTH_SHORT).show();
        }
        Utilities.setBtnEnabledForBackIsRed(getActivity(), mConfirmBtn, true);
        ((AccountHomeActivity) getActivity()).switchFragment(LoginFragment.newInstance(mAccount));
    }
}
