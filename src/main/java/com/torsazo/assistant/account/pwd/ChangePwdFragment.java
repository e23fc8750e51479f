/*
 * Runs a two-step password change in one input field. The user first enters the current password,
 * which the presenter verifies. After a successful check the field is cleared and reused for the
 * new password. mState moves from the check step to the update step only in pwdCheckSuccess, and
 * mOldPwd carries the encrypted current password from the first request into the second. Each
 * request shows a loading indicator that the IChangePwdView callbacks hide, and pending requests
 * are cancelled in onDestroyView.
 */
package com.torsazo.assistant.account.pwd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.base.BaseFragment;
import com.torsazo.assistant.account.data.AccountManager;
import com.torsazo.assistant.account.util.Md5Util;

public class ChangePwdFragment extends BaseFragment implements View.OnClickListener,
        IChangePwdView {
    private TextView mTipsTv;
    private Button mConfirmBtn;
    private EditText mPwdEdit;
    private TextView mPwdSwitch;

    private IChangePwdPresenter mPwdPresenter;

    /**
     * Output of Md5Util.encrypt for the password accepted in the check step; updatePwd sends it as
     * the old password, so it only holds a value after checkPwd has run.
     */
    private String mOldPwd;

    private boolean mPwdVisible;

    private final int CHECK_PWD_STATE = 1;
    private final int CHECK_PWD_STATE_SUCCESS = 2;

    /**
     * Starts at the check step; only pwdCheckSuccess moves it to CHECK_PWD_STATE_SUCCESS and
     * nothing moves it back, so after one successful check every confirm click goes to updatePwd.
     */
    private int mState = CHECK_PWD_STATE;

    public static ChangePwdFragment newInstance() {
        return new ChangePwdFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPwdPresenter = new PwdChangePresenterImpl(getActivity(), this);
        initView(view);
        initData();
    }

    @Override
    public int getLayoutId() {
        return com.fet.speaker.R.layout.fragment_change_pwd;
    }

    private void initView(View view) {
        mPwdEdit = (EditText) view.findViewById(R.id.pwd_edit);
        mTipsTv = (TextView) view.findViewById(R.id.tips_tv);
        mConfirmBtn = (Button) view.findViewById(R.id.confirm_btn);
        mPwdSwitch = (TextView) view.findViewById(R.id.pwd_switch);
        mConfirmBtn.setOnClickListener(this);
        mPwdSwitch.setOnClickListener(this);
        // Focusing the field before showSoftInput lets the keyboard open directly on the password
        // input.
        mPwdEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mPwdEdit, 0);
    }

    private void initData() {
        setTitle(com.torsazo.assistant.account.R.string.change_pwd);
    }

    @Override
    public String getModule() {
        return "findpassword";
    }

    private void checkPwd() {
        String pwdCheckInfo = AccountUtil.checkPassword(getActivity(),
                mPwdEdit.getText().toString());
        String sessionId = AccountManager.getInstance().getAccountInfo().sessionId;
        // AccountUtil.checkPassword returns a non-empty message when the input breaks a rule; the
        // message is shown in the tip and no request is sent.
        if (!TextUtils.isEmpty(pwdCheckInfo)) {
            updateErrorTip(pwdCheckInfo);
            return;
        }
        String pwd = mPwdEdit.getText().toString();
        // The encrypted value is kept in mOldPwd before the request so the update step can reuse
        // it; the result arrives through pwdCheckSuccess or pwdCheckFail.
        if (!TextUtils.isEmpty(pwd)) {
            mOldPwd = Md5Util.encrypt(pwd);
            showLoading(com.torsazo.assistant.account.R.string.pwd_check_tips);
            mPwdPresenter.checkPwd(sessionId, mOldPwd);
        }
    }

    private void updatePwd() {
        String pwdCheckInfo = AccountUtil.checkPassword(getActivity(),
                mPwdEdit.getText().toString());
        String sessionId = AccountManager.getInstance().getAccountInfo().sessionId;
        if (!TextUtils.isEmpty(pwdCheckInfo)) {
            updateErrorTip(pwdCheckInfo);
            return;
        }
        String pwd = mPwdEdit.getText().toString();
        // The new password goes out together with mOldPwd from the check step; the outcome comes
        // back through pwdUpdateSucess or pwdUpdateFail.
        if (!TextUtils.isEmpty(pwd)) {
            String newPwd = Md5Util.encrypt(pwd);
            showLoading(com.torsazo.assistant.account.R.string.pwd_update_tips);
            mPwdPresenter.updatePwd(sessionId, newPwd, mOldPwd);
        }
    }

    /**
     * Each call flips mPwdVisible: true swaps in HideReturnsTransformationMethod so the text shows
     * in clear, false restores PasswordTransformationMethod masking, and the switch label names
     * the opposite action.
     */
    private void changePwdVisible() {
        mPwdVisible = !mPwdVisible;
        if (mPwdVisible) {
            mPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdSwitch.setText(com.torsazo.assistant.account.R.string.hide_pwd);
        } else {
            mPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdSwitch.setText(com.torsazo.assistant.account.R.string.show_pwd);
        }
        // Swapping the transformation method can move the cursor, so it is put back after the last
        // character.
        mPwdEdit.setSelection(mPwdEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Every click, including the visibility toggle, hides the previous error tip first.
        hidenTips();
        if (id == R.id.confirm_btn) {
            if (mState == CHECK_PWD_STATE) {
                checkPwd();
            } else if (mState == CHECK_PWD_STATE_SUCCESS) {
                updatePwd();
            }
        } else if (id == R.id.pwd_switch) {
            changePwdVisible();
        }
    }

    @Override
    public void pwdCheckSuccess() {
        // Clearing the text and changing the hint turns the same field into the new-password
        // input, and the button label switches to the change action.
        mState = CHECK_PWD_STATE_SUCCESS;
        mConfirmBtn.setText(com.torsazo.assistant.account.R.string.pwd_change_txt);
        mPwdEdit.setText("");
        mPwdEdit.setHint(com.torsazo.assistant.account.R.string.new_pwd_hint);
        hideLoading();
    }

    @Override
    public void pwdCheckFail() {
        // Reached both for a stream error and for a rejected response; the state stays at the
        // check step so the user can try again.
        updateErrorTip(getString(com.torsazo.assistant.account.R.string.pwd_check_error));
        hideLoading();
    }

    private void updateErrorTip(String tip) {
        mTipsTv.setVisibility(View.VISIBLE);
        mTipsTv.setText(tip);
    }

    private void hidenTips() {
        // INVISIBLE rather than GONE keeps the tip's space, so the layout does not jump when an
        // error appears.
        mTipsTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void pwdUpdateSucess() {
        Toast.makeText(getActivity(), com.torsazo.assistant.account.R.string.pwd_change_success,
                Toast.LENGTH_SHORT).show();
        hideLoading();
        getActivity().finish();
    }

    @Override
    public void pwdUpdateFail() {
        Toast.makeText(getActivity(), com.torsazo.assistant.account.R.string.pwd_change_fail,
                Toast.LENGTH_SHORT).show();
        // The state stays at the update step, so another confirm click sends a new password with
        // the same mOldPwd.
        hideLoading();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPwdPresenter != null) {
            // Cancels requests still in flight so their callbacks do not reach the widgets of a
            // destroyed view.
            mPwdPresenter.unsubscribe();
        }
    }
}
