/*
 * Verifies an account by email: it fetches a temporary code, has the user mail that code from
 * their email app, then polls the server until the code is seen or a minute passes.
 * onActivityCreated reads the arguments, creates the presenter and asks for the code. Presenter
 * callbacks and button clicks move mState from STATE_INIT through STATE_SEND_EMAIL to
 * STATE_EMAIL_VERIFY, or to STATE_GET_CAPTCHA_FAIL on error. A Handler paces the polling and the
 * timeout, and mChecking decides whether a failed check schedules another one. On success it
 * either rebinds the account or moves on to PwdFragment.
 */
package com.torsazo.assistant.account.email;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.R;
import com.torsazo.assistant.account.base.BaseFragment;
import com.torsazo.assistant.account.pwd.PwdFragment;

/**
 * 发送邮件
 */
public class EmailFragment extends BaseFragment implements View.OnClickListener, IEmailView {

    /**
     * Argument keys shared by newInstance and init.
     */
    private static final String KEY_ACCOUNT = "extra_account";
    private static final String KEY_CAPTCHA = "extra_captcha";
    private static final String KEY_REST_TYPE = "extra_rest_type";
    private static final String KEY_THIRD_PARTY_TYPE = "extra_third_party_type";
    private static final String KEY_THIRD_PARTY_UID = "extra_third_party_uid";

    /**
     * Rest type values that getModule, setTitle and onCaptchaCheckSuccess compare mRestType
     * against.
     */
    private static final String REST_SIGN_UP = "rest_sign_up";
    private static final String REST_RESET_PASSWORD = "rest_reset_pwd";
    private static final String REST_THIRD_PARTY_ACCOUNT = "rest_bind_third_party";
    private static final String UPDATE_ACCOUNT = "update_account";

    /**
     * Module names returned by getModule.
     */
    private static final String FET_MODULE_SIGN = "sign";
    private static final String FET_MODULE_FINDPASSWORD = "findpassword";
    private static final String FET_MODULE_LOGIN = "login";

    private static final String CAPTCHA_TYPE_RECEIVE = "receive";

    // 按钮状态
    private static final int STATE_INIT = 1;
    /**
     * Code received; the next click opens the email app.
     */
    private static final int STATE_SEND_EMAIL = 2;
    /**
     * Code request failed; the next click requests a new code.
     */
    private static final int STATE_GET_CAPTCHA_FAIL = 3;
    /**
     * Email sent; the next click starts a polling check.
     */
    private static final int STATE_EMAIL_VERIFY = 4;

    private String mAccount;
    /**
     * Temporary code from the server; it is both the email subject and the value checked.
     */
    private String mCaptchaCodeStr;
    private IEmailPresenter mEmailPresenter;

    private TextView mCaptchaTitleTv;
    private Button mBtn;
    private EditText mEditText;
    private TextView mRetryTv;

    private String mRestType;
    private String mThirdPartyType;
    private String mThirdPartyUid;

    /**
     * A polling round ends 60000 ms after it starts. With the 10000 ms interval below, roughly six
     * checks fit: one at the click, then one about every 10 s after each failure.
     */
    private final int TIME_LONG = 60 * 1000;
    private final int TIME_INTERVAL = 10 * 1000;//间隔

    private Handler mHandler = new Handler();
    /**
     * Starts at STATE_INIT, where a button click matches no case and does nothing.
     */
    private int mState = STATE_INIT;
    /**
     * True only while a polling round runs; onCaptchaCheckFailed schedules the next check only
     * when it is set.
     */
    private boolean mChecking = false;

    /**
     * restType, thirdPartyType and thirdPartyUid may be null; they are passed on to the presenter
     * and to PwdFragment.
     */
    public static EmailFragment newInstance(String user, String restType, String thirdPartyType,
            String thirdPartyUid) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_ACCOUNT, user);
        bundle.putString(KEY_REST_TYPE, restType);
        bundle.putString(KEY_THIRD_PARTY_TYPE, thirdPartyType);
        bundle.putString(KEY_THIRD_PARTY_UID, thirdPartyUid);

        EmailFragment fragment = new EmailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(final View v) {
        final int action = v.getId();

        if (action == com.torsazo.assistant.R.id.email_send_btn) {

            switch (mState) {

                // Opens the email app first, then marks the button as sent and shows the retry
                // link, so the next click verifies.
                case STATE_SEND_EMAIL: {

                    sendEmail();
                    mBtn.setText(R.string.send_email_already);
                    mRetryTv.setVisibility(View.VISIBLE);
                    mState = STATE_EMAIL_VERIFY;
                    break;
                }
                // Starts a polling round: one check now, later checks posted by
                // onCaptchaCheckFailed, and a timeout after TIME_LONG. Pending checks from an
                // earlier round are removed first so two rounds do not interleave.
                case STATE_EMAIL_VERIFY: {

                    mChecking = true;
                    mEmailPresenter.captchaCheck(mAccount, mCaptchaCodeStr);
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mCheckRegisterRunable);
                    }
                    mHandler.postDelayed(mTimeEndRunable, TIME_LONG);
                    showLoading(R.string.email_captcha_code_verify);
                    break;
                }
                case STATE_GET_CAPTCHA_FAIL: {

                    // Shows an empty loading text while a new code is requested with the usage for
                    // this rest type.
                    showLoading("");
                    mEmailPresenter.getTemporaryCode(mAccount, AccountConstant.getUsage(mRestType));
                    break;
                }
            }
        } else if (action == com.torsazo.assistant.R.id.captcha_failed) {

            // The retry link resends the same code; it neither fetches a new one nor changes
            // mState.
            sendEmail();
        }
    }

    /**
     * Opens a mail app through ACTION_SENDTO to the address in send_email_addr, with the code as
     * subject; startActivity throws ActivityNotFoundException if no app handles it.
     */
    private void sendEmail() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse(getString(R.string.send_email_addr)));
        intent.putExtra(Intent.EXTRA_SUBJECT, mCaptchaCodeStr);

        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Reads the arguments, sets the title, creates the presenter, binds the widgets and requests
     * the first code. The request comes last because its callbacks write to the widgets bound
     * here.
     */
    private void init() {
        final Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(KEY_ACCOUNT)) {
                mAccount = bundle.getString(KEY_ACCOUNT);
            }
            if (bundle.containsKey(KEY_CAPTCHA)) {
                mCaptchaCodeStr = bundle.getString(KEY_CAPTCHA);
            }
            if (getArguments().containsKey(KEY_THIRD_PARTY_TYPE)) {
                mThirdPartyType = getArguments().getString(KEY_THIRD_PARTY_TYPE);
            }
            if (getArguments().containsKey(KEY_THIRD_PARTY_UID)) {
                mThirdPartyUid = getArguments().getString(KEY_THIRD_PARTY_UID);
            }
            if (bundle.containsKey(KEY_REST_TYPE)) {
                // The default applies when the key is present with a null value, which newInstance
                // stores for a null rest type; if the key is absent, mRestType stays null.
                mRestType = bundle.getString(KEY_REST_TYPE, "register");
            }
        }

        setTitle();

        // The presenter keeps this rest type, so later changes to mRestType do not reach it.
        mEmailPresenter = new EmailCaptchaPresenterImpl(getActivity(), this, mRestType);

        // 初始化
        mCaptchaTitleTv = (TextView) getView().findViewById(com.torsazo.assistant.R.id.captcha_title_tv);

        mBtn = (Button) getView().findViewById(com.torsazo.assistant.R.id.email_send_btn);
        mBtn.setOnClickListener(this);

        mEditText = (EditText) getView().findViewById(com.torsazo.assistant.R.id.email_edit);
        mEditText.addTextChangedListener(mTextWatcher);

        mRetryTv = (TextView) getView().findViewById(com.torsazo.assistant.R.id.captcha_failed);
        mRetryTv.setOnClickListener(this);
        // The retry link stays hidden until the email has been sent once.
        mRetryTv.setVisibility(View.GONE);

        // Setting the text fires mTextWatcher, which reassigns mAccount from the field before the
        // code request below.
        mEditText.setText(mAccount);

        mEmailPresenter.getTemporaryCode(mAccount, AccountConstant.getUsage(mRestType));

        getView().findViewById(com.torsazo.assistant.R.id.captcha_failed).setOnClickListener(this);

    }

    /**
     * Sets the default title first, then replaces it for the reset-password or update-account rest
     * types; any other or empty rest type keeps the email-failed title.
     */
    private void setTitle() {
        int res = R.string.email_failed_title;
        setTitle(res);
        if (!TextUtils.isEmpty(mRestType)) {
            if (REST_RESET_PASSWORD.equals(mRestType)) {
                res = R.string.reset_pwd;
            } else if (UPDATE_ACCOUNT.equals(mRestType)) {
                res = R.string.rebind_account_title;
            }
        }
        setTitle(res);
    }

    /**
     * Maps sign-up to sign, reset-password to findpassword, and both third-party and
     * update-account to login; a null or unknown rest type gives null.
     */
    @Override
    public String getModule() {
        if (mRestType == null) {
            return null;
        }
        switch (mRestType) {
            case REST_SIGN_UP:
                return FET_MODULE_SIGN;
            case REST_RESET_PASSWORD:
                return FET_MODULE_FINDPASSWORD;
            case REST_THIRD_PARTY_ACCOUNT:
                return FET_MODULE_LOGIN;
            case UPDATE_ACCOUNT:
                return FET_MODULE_LOGIN;
            default:
                return null;
        }
    }

    @Override
    public int getLayoutId() {
        return com.fet.speaker.R.layout.fragment_email_send;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // Early title set before the arguments are read; init replaces it once the rest type is
        // known.
        setTitle(R.string.email_failed_title);
    }

    @Override
    public void onCaptchaReceiveSuccess(String captchaCode) {
        if (!isAdded()) {
            return;
        }
        hideLoading();
        mCaptchaCodeStr = captchaCode;
        mCaptchaTitleTv.setText(getString(R.string.captcha_send_title, captchaCode));
        mState = STATE_SEND_EMAIL;
        mBtn.setEnabled(true);
    }

    @Override
    public void onCaptchaReceiveFailed(String tips) {
        hideLoading();
        mBtn.setEnabled(true);
        mState = STATE_GET_CAPTCHA_FAIL;
        mBtn.setText(tips);
    }

    @Override
    public void onRegisterCheckFailed() {
        if (!isAdded()) {
            return;
        }
        hideLoading();

    }

    @Override
    public void onRegisterCheckSuccess() {
        if (!isAdded()) {
            return;
        }
        hideLoading();
        getActivity().finish();
    }

    @Override
    public void onCaptchaCheckSuccess() {
        if (mEmailPresenter != null && isAdded()) {
            if (UPDATE_ACCOUNT.equals(mRestType)) {
                mEmailPresenter.updateAccount(mAccount, mCaptchaCodeStr);
            } else {
                hideLoading();
                ((AccountHomeActivity) getActivity())
                        .switchFragment(PwdFragment.newInstance(mRestType,
                                mAccount,
                                mCaptchaCodeStr,
                                mThirdPartyType,
                                mThirdPartyUid,
                                CAPTCHA_TYPE_RECEIVE));
            }
        }
    }

    @Override
    public void onCaptchaCheckFailed() {
        if (!isAdded() || !mChecking) {
            return;
        }
        mHandler.postDelayed(mCheckRegisterRunable, TIME_INTERVAL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mEmailPresenter != null) {
            mEmailPresenter.unsubscribe();
        }
    }

    /**
     * Re-runs the check only while attached and only when both the account and the code are
     * non-empty.
     */
    private Runnable mCheckRegisterRunable = new Runnable() {

        @Override
        public void run() {
            if (!isAdded() || mEmailPresenter == null || TextUtils.isEmpty(
                    mAccount) || TextUtils.isEmpty(mCaptchaCodeStr)) {
                return;
            }
            mEmailPresenter.captchaCheck(mAccount, mCaptchaCodeStr);
        }
    };

    /**
     * Ends a polling round by dropping the pending check and labelling the button retry. mState
     * stays STATE_EMAIL_VERIFY, so the next click starts a new round.
     */
    private Runnable mTimeEndRunable = new Runnable() {

        @Override
        public void run() {
            hideLoading();
            mChecking = false;
            mHandler.removeCallbacks(mCheckRegisterRunable);

            mBtn.setText(R.string.retry);
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        if (mHandler != null) {
            mChecking = false;
            mHandler.removeCallbacks(mCheckRegisterRunable);
            mHandler.removeCallbacks(mTimeEndRunable);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Keeps mAccount in step with the field, so later checks use the edited value.
            mAccount = s.toString();
        }
    };
}
