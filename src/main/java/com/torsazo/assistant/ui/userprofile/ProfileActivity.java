package com.torsazo.assistant.ui.userprofile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.AccountHomeActivity;
import com.torsazo.assistant.account.AccountUtil;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.account.util.CircleTransform;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.userprofile.healthinfomodify.HealthInfoActivity;

/**
 * The signed-in user's page: the account (avatar, nickname) leads to PersonalCenterActivity, and
 * rows lead to health information, intelligent push and change password. It closes once the user
 * has logged out.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mHeadIv;
    private TextView mNicknameTv;
    private TextView mAccountTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ProfileActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.activity_profile;
    }

    @Override
    protected String getPageName() {
        return "user_profile";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(com.fet.speaker.R.string.profile_title);
        mHeadIv = (ImageView) findViewById(R.id.profile_head_iv);
        mNicknameTv = (TextView) findViewById(R.id.profile_nickname);
        mAccountTv = (TextView) findViewById(R.id.profile_account);
        findViewById(R.id.profile_header).setOnClickListener(this);
        findViewById(R.id.profile_health_info).setOnClickListener(this);
        findViewById(R.id.profile_intelligent_push).setOnClickListener(this);
        findViewById(R.id.profile_change_pwd).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (TextUtils.isEmpty(AccountPreferenceHelper.getSessionId())) {
            finish();
            return;
        }
        mNicknameTv.setText(AccountPreferenceHelper.getNickName());
        mAccountTv.setText(AccountUtil.getAccount());
        String headUrl = AccountPreferenceHelper.getHeadUrl();
        if (TextUtils.isEmpty(headUrl)) {
            mHeadIv.setImageResource(com.fet.speaker.R.drawable.ic_head_default_icon);
        } else {
            Glide.with(this).load(headUrl)
                    .placeholder(com.fet.speaker.R.drawable.ic_head_default_icon)
                    .transform(new CircleTransform(this))
                    .into(mHeadIv);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.profile_header) {
            startActivity(new Intent(this, PersonalCenterActivity.class));
        } else if (id == R.id.profile_health_info) {
            startActivity(new Intent(this, HealthInfoActivity.class));
        } else if (id == R.id.profile_intelligent_push) {
            startActivity(new Intent(this, IntelligentPushActivity.class));
        } else if (id == R.id.profile_change_pwd) {
            Intent intent = new Intent(this, AccountHomeActivity.class);
            intent.putExtra(AccountHomeActivity.KEY_TYPE, "key_change_pwd");
            startActivity(intent);
        }
    }
}
