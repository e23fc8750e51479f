/*
 * Drives the login screen: it fills in an account from the fragment arguments or the last saved
 * account, watches both fields to enable the login button, and validates the account when focus
 * moves to the password field. The mAccountInvalid flag, set by showAccountTip, links that
 * validation to the button state. Clicking login shows a loading message, disables the button and
 * hands the account and password to a LoginPresenterImpl created in onViewCreated. That presenter
 * reports back through loginSuccess or loginFail, and both re-enable the button. The presenter's
 * subscriptions are released in onDestroyView.
 */
package com.torsazo.assistant.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.base.BaseFragment;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.Utilities;

public class LoginFragment extends BaseFragment
    implements View.OnClickListener, View.OnFocusChangeListener, ILoginView {
  private EditText mAccountEdit;
  private EditText mPwdEdit;

  private Button mLoginBtn;

  private TextView mAccountTipsTv;
  private TextView mTipsTv;
  private TextView mSignUpTv;
  private TextView mResetPwdTv;

  private ImageButton mClearAccountBtn;

  private TextView mPwdSwitch;

  private ILoginPresenter mLoginPresenter;

  /**
   * True while the account tip shows an error; set only in showAccountTip and checked by
   * enableSubmitIfReady to keep the button disabled.
   */
  private boolean mAccountInvalid;
  /**
   * Starts false, matching the masked password, and is flipped by changePwdVisible.
   */
  private boolean mPwdVisible;

  /**
   * An empty or null account leaves the arguments unset, so initData falls back to the last saved
   * account instead of an empty prefill.
   */
  public static LoginFragment newInstance(String account) {
    LoginFragment fragment = new LoginFragment();
    if (!TextUtils.isEmpty(account)) {
      Bundle args = new Bundle();
      args.putString("extra_account", account);
      fragment.setArguments(args);
    }
    return fragment;
  }

  @Override
  public int getLayoutId() {
    return com.fet.speaker.R.layout.fragment_login;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A new presenter is made each time the view is created, since onDestroyView unsubscribes the
    // previous one.
    mLoginPresenter = new LoginPresenterImpl(getActivity(), this);
    initView(view);
    initData();
  }

  @Override
  public String getModule() {
    return "login";
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mLoginPresenter != null) {
      mLoginPresenter.unsubscribe();
    }
  }

  private void initView(View view) {
    setTitle("");
    mAccountEdit = (EditText) view.findViewById(R.id.account_edit);
    mPwdEdit = (EditText) view.findViewById(R.id.pwd_edit);
    mPwdSwitch = (TextView) view.findViewById(R.id.pwd_switch);
    mAccountTipsTv = (TextView) view.findViewById(R.id.account_tips_tv);
    mTipsTv = (TextView) view.findViewById(R.id.tips_tv);
    mLoginBtn = (Button) view.findViewById(R.id.login_btn);
    mSignUpTv = (TextView) view.findViewById(R.id.sign_up_tv);
    mResetPwdTv = (TextView) view.findViewById(R.id.reset_pwd_tv);

    mClearAccountBtn = (ImageButton) view.findViewById(R.id.account_clear);

    mPwdSwitch.setOnClickListener(this);
    mSignUpTv.setOnClickListener(this);
    mResetPwdTv.setOnClickListener(this);
    mLoginBtn.setOnClickListener(this);
    mClearAccountBtn.setOnClickListener(this);

    mAccountEdit.addTextChangedListener(mTextWatcher);
    mPwdEdit.addTextChangedListener(mTextWatcher);
    mAccountEdit.setOnFocusChangeListener(this);
    mPwdEdit.setOnFocusChangeListener(this);
    // The first matching state wins: a focused field draws black, and the empty state array
    // matches every other case, giving edit_text_end.
    ColorStateList stateList =
        new ColorStateList(
            new int[][] {new int[] {android.R.attr.state_focused}, new int[0]},
            new int[] {
              Color.BLACK,
              getResources().getColor(com.torsazo.assistant.account.R.color.edit_text_end)
            });
    mAccountEdit.setTextColor(stateList);
    mPwdEdit.setTextColor(stateList);
  }

  private void initData() {
    String input;
    if (getArguments() != null) {
      input = getArguments().getString("extra_account", "");
      mAccountEdit.setText(input);
      // Replaces the focus-based color list from initView, so the prefilled account keeps the
      // edit_text_end color whether focused or not.
      mAccountEdit.setTextColor(
          getResources().getColor(com.torsazo.assistant.account.R.color.edit_text_end));
      // With the account supplied, focus and the keyboard go straight to the password field;
      // gaining that focus also runs checkAccount through onFocusChange.
      mPwdEdit.requestFocus();
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.showSoftInput(mPwdEdit, 0);

    } else {
      input = AccountPreferenceHelper.getLastAccount();
      if (!TextUtils.isEmpty(input)) {
        mAccountEdit.setText(input);
        // Puts the cursor after the restored text so typing continues the account.
        mAccountEdit.setSelection(mAccountEdit.getText().length());
      }
      mAccountEdit.requestFocus();
    }
    if (!TextUtils.isEmpty(mAccountEdit.getText())) {
      mClearAccountBtn.setVisibility(View.VISIBLE);
    }
    // The password starts empty, so the button begins disabled until the text watcher enables it.
    Utilities.setBtnEnabled(getActivity(), mLoginBtn, false);
  }

  /**
   * Runs on every keystroke in either field; clearing the login tip first removes an earlier
   * failure message once the user edits. The button is enabled only when both fields have text and
   * no account error is flagged, e.g. account filled and password empty gives a disabled button.
   */
  private void enableSubmitIfReady() {
    showLoginTip("");
    if (!TextUtils.isEmpty(mAccountEdit.getText())
        && !TextUtils.isEmpty(mPwdEdit.getText())
        && !mAccountInvalid) {
      Utilities.setBtnEnabled(getActivity(), mLoginBtn, true);
    } else {
      Utilities.setBtnEnabled(getActivity(), mLoginBtn, false);
    }

    if (!TextUtils.isEmpty(mAccountEdit.getText())) {
      mClearAccountBtn.setVisibility(View.VISIBLE);
    } else {
      mClearAccountBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Returns true only for a non-empty account that AccountUtil.isValidAccount accepts; each
   * failure writes its own message through showAccountTip, which also sets mAccountInvalid.
   */
  private boolean checkAccount() {
    String account = mAccountEdit.getText().toString();
    if (TextUtils.isEmpty(account)) {
      showAccountTip(getActivity().getString(com.torsazo.assistant.account.R.string.account_empty));
    } else if (!AccountUtil.isValidAccount(account)) {
      showAccountTip(
          getActivity().getString(com.torsazo.assistant.account.R.string.account_format_error));
    } else {
      showAccountTip("");
      return true;
    }
    return false;
  }

  public void showAccountTip(String msg) {
    // An empty message clears the error flag; any text sets it, toasts it and disables the button,
    // e.g. the account_format_error text blocks login until the account field regains focus and
    // clears it.
    mAccountInvalid = !TextUtils.isEmpty(msg);
    mAccountTipsTv.setText(msg);
    if (mAccountInvalid) {
      showToast(msg);
      Utilities.setBtnEnabled(getActivity(), mLoginBtn, false);
    }
  }

  public void showLoginTip(String msg) {
    // showToast skips empty text, so passing an empty string only clears the tip view.
    mTipsTv.setText(msg);
    showToast(msg);
  }

  private void changePwdVisible() {
    mPwdVisible = !mPwdVisible;
    if (mPwdVisible) {
      mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
      mPwdSwitch.setText(com.torsazo.assistant.account.R.string.hide_pwd);
    } else {
      mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
      mPwdSwitch.setText(com.torsazo.assistant.account.R.string.show_pwd);
    }
    // Keeps the cursor at the end of the password after the display mode changes.
    mPwdEdit.setSelection(mPwdEdit.getText().length());
  }

  private void startLogin() {
    // The button stays disabled while the request runs, which blocks repeated submits;
    // loginSuccess or loginFail re-enables it.
    showLoading(getString(com.torsazo.assistant.account.R.string.logining));
    Utilities.setBtnEnabled(getActivity(), mLoginBtn, false);
    mLoginPresenter.startLogin(mAccountEdit.getText().toString(), mPwdEdit.getText().toString());
  }

  /**
   * Shared by both fields, so any edit re-evaluates the login button and the clear button.
   */
  private TextWatcher mTextWatcher =
      new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
          enableSubmitIfReady();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void afterTextChanged(Editable s) {}
      };

  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    int id = v.getId();
    // Focusing the account field clears its error so the user can correct it; moving to the
    // password field validates the account first.
    if (id == R.id.account_edit) {
      if (hasFocus) {
        showAccountTip("");
      }
    } else if (id == R.id.pwd_edit) {
      if (hasFocus) {
        checkAccount();
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.login_btn) {
      startLogin();
    } else if (id == R.id.pwd_switch) {
      changePwdVisible();
    } else if (id == R.id.account_clear) {
      // Clearing the text also fires the text watcher, which disables the login button because the
      // account is now empty.
      mAccountEdit.setText("");
      mAccountEdit.requestFocus();
      mClearAccountBtn.setVisibility(View.GONE);
    } else if (id == R.id.sign_up_tv) {
      ((AccountHomeActivity) getActivity()).switchFragmentByKey("key_sign_up");
    } else if (id == R.id.reset_pwd_tv) {
      ((AccountHomeActivity) getActivity()).switchFragmentByKey("key_reset_password");
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    ((AccountHomeActivity) getActivity()).setToolbarleft(false);
  }

  @Override
  public void loginSuccess() {
    hideLoading();
    Toast.makeText(
            getActivity(), com.torsazo.assistant.account.R.string.login_success, Toast.LENGTH_SHORT)
        .show();
    Utilities.setBtnEnabled(getActivity(), mLoginBtn, true);
    ((AccountHomeActivity) getActivity()).sendFollowIntentIfAny();
    // Sets the result code returned to the activity's starter, then closes the activity.
    getActivity().setResult(Activity.RESULT_OK);
    getActivity().finish();
  }

  @Override
  public void loginFail(String msg) {
    // Unlike showLoginTip, this path also re-enables the button so the user can retry with the
    // same input.
    hideLoading();
    mTipsTv.setText(msg);
    showToast(msg);
    Utilities.setBtnEnabled(getActivity(), mLoginBtn, true);
  }

  private void showToast(String msg) {
    // Empty messages are ignored, and the activity check skips toasts once the fragment is
    // detached.
    if (!TextUtils.isEmpty(msg) && getActivity() != null) {
      Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
  }
}
