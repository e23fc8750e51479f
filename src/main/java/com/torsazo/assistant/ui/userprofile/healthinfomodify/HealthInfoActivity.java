/*
 * Displays the signed-in user's gender, birthday, height and weight, and hands row taps to a
 * presenter that edits them. The rows are filled from AccountPreferenceHelper at start and
 * refreshed whenever a watched preference key changes, so a value the presenter saves shows up
 * without polling. Upload outcomes come back through onModifyResult as a toast. The preference
 * listener is registered in initDate and removed in onDestroy.
 */
package com.torsazo.assistant.ui.userprofile.healthinfomodify;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.torsazo.assistant.account.AccountConstant;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.birthday.BirthdayViewUtils;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.unit.UnitUserInfoMetricImpl;

public class HealthInfoActivity extends BaseActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener, HealthContract.HealthInfoView {

    @Override
    protected String getPageName() {
        return "health_info";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_info;
    }

    @BindView(com.torsazo.assistant.R.id.gender_tv)
    TextView mGenderTv;
    @BindView(com.torsazo.assistant.R.id.birthday_tv)
    TextView mBirthdayTv;
    @BindView(com.torsazo.assistant.R.id.height_tv)
    TextView mHeightTv;
    @BindView(com.torsazo.assistant.R.id.weight_tv)
    TextView mWeightTv;

    /**
     * Formats the stored height and weight as display strings; it must exist before updateHeight
     * or updateWeight runs.
     */
    private UnitUserInfoMetricImpl mUserInfoHelper;
    /**
     * Stays null when there is no session, which is why onDestroy checks it.
     */
    private HealthContract.HealthInfoPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initDate();
    }

    private void initView() {
        setTitle(R.string.Health_information);
    }

    private void initDate() {
        // Registered before the session check, so the unconditional removal in onDestroy has a
        // matching registration even when the screen finishes at once.
        AccountPreferenceHelper.addPreferenceChangeListener(this);
        // With no session there is no account to edit, so the screen closes before the helper and
        // presenter are built.
        if (TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())) {
            finish();
            return;
        }
        mUserInfoHelper = new UnitUserInfoMetricImpl();
        updateBirthdayInfo();
        updateGender();
        updateHeight();
        updateWeight();
        // Created last; onItemClick relies on it being set.
        mPresenter = new HealthInfoPresenterImpl(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.dispose();
        }
        AccountPreferenceHelper.removePreferenceChangeListener(this);
    }

    @OnClick({com.torsazo.assistant.R.id.fl_birthday, com.torsazo.assistant.R.id.fl_gender,
            com.torsazo.assistant.R.id.fl_height, com.torsazo.assistant.R.id.fl_weight})
    void onItemClick(View view) {
        // Each row id maps to one presenter dialog; any other id is ignored.
        switch (view.getId()) {
            case com.torsazo.assistant.R.id.fl_birthday:
                mPresenter.showModifyBirthday();
                break;
            case com.torsazo.assistant.R.id.fl_gender:
                mPresenter.showModifyGender();
                break;
            case com.torsazo.assistant.R.id.fl_height:
                mPresenter.showModifyHeight();
                break;
            case com.torsazo.assistant.R.id.fl_weight:
                mPresenter.showModifyWeight();
                break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Keys are compared as literal strings. They must match the keys AccountPreferenceHelper
        // writes, or a row will not refresh after a save.
        if ("key_sex".equals(key)) {
            updateGender();
        } else if ("key_birthday".equals(key)) {
            updateBirthdayInfo();
        } else if ("key_weight".equals(key)) {
            updateWeight();
        } else if ("key_height".equals(key)) {
            updateHeight();
        }
    }

    @Override
    public void onModifyResult(boolean success) {
        Toast.makeText(this,
                success ? R.string.modify_success : R.string.modify_failure, Toast.LENGTH_SHORT)
                .show();
    }

    private void updateGender() {
        // The stored int is used as an index into Sex; any value other than MALE shows the female
        // label.
        AccountConstant.Sex sex = AccountConstant.Sex.values()[AccountPreferenceHelper.getSex()];
        mGenderTv.setText(getString(sex == AccountConstant.Sex.MALE ? R.string.label_male : R.string.label_female));
    }

    private void updateBirthdayInfo() {
        String birthday = AccountPreferenceHelper.getBirthday();
        // An empty birthday leaves the existing text in place rather than blanking it; height and
        // weight below follow the same rule.
        if (!TextUtils.isEmpty(birthday)) {
            mBirthdayTv.setText(BirthdayViewUtils.dealBirthdayValue(birthday));
        }
    }

    private void updateHeight() {
        String height = mUserInfoHelper.getHeightValueStr();
        if (!TextUtils.isEmpty(height)) {
            mHeightTv.setText(height);
        }
    }

    private void updateWeight() {
        String weight = mUserInfoHelper.getWeightValueStr();
        if (!TextUtils.isEmpty(weight)) {
            mWeightTv.setText(weight);
        }
    }
}
