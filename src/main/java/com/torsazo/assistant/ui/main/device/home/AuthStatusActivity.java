/*
 * Shows the authorization status of one OAuth service, choosing a bound or an unbound fragment
 * from the OauthInfoBean passed in the intent under "oauthinfo". onCreate titles the toolbar with
 * the service name, then adds the chosen fragment to root_container only when the fragment manager
 * does not already hold one. The same bean is forwarded to the fragment under the same key. The
 * intent must carry this extra, since its name is read without a null check.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.ui.main.device.home.fragments.AuthStatusBindedFragment;
import com.torsazo.assistant.ui.main.device.home.fragments.AuthStatusUnbindFragment;

public class AuthStatusActivity extends TicHomeBaseActivity {

    @BindView(R.id.title_tv)
    TextView mTitleView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * After a recreation this holds the fragment the manager restored, not a newly built one.
     */
    Fragment mFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_status;
    }

    @Override
    protected String getPageName() {
        return "tichome_auth_status";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AuthListResponse.OauthServiceInfoBean.OauthInfoBean oauthInfoBean = getIntent().getParcelableExtra("oauthinfo");
        toolbar.setBackgroundColor(getResources().getColor(R.color.fet_text_light));
        mTitleView.setText(oauthInfoBean.name);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking up the container first means that when the fragment manager has restored a
        // fragment, no second copy is added on top of it.
        mFragment = fragmentManager.findFragmentById(com.torsazo.assistant.R.id.root_container);
        if (mFragment == null) {
            // initFragment must run before the transaction, because it is what assigns mFragment.
            initFragment(oauthInfoBean);
            fragmentManager
                    .beginTransaction()
                    .add(com.torsazo.assistant.R.id.root_container, mFragment)
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        }
    }

    private void initFragment(AuthListResponse.OauthServiceInfoBean.OauthInfoBean bean) {
        // isBound alone decides which of the two fragment types is shown.
        if (bean.isBound) {
            mFragment = new AuthStatusBindedFragment();
        } else {
            mFragment = new AuthStatusUnbindFragment();
        }
        Bundle bundle = new Bundle();
        // The key matches the one read from the intent, so both fragments read the bean under
        // "oauthinfo".
        bundle.putParcelable("oauthinfo", bean);
        mFragment.setArguments(bundle);
    }
}
