/*
 * Shows a third-party service that is not yet linked and starts its authorization. onViewCreated
 * reads the OauthInfoBean from the arguments and fills in the texts and icon. A tap on bind_note
 * opens authUrl in one of two browser activities, chosen by the service type, and then closes the
 * host activity.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.BrowserUIActivity;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class AuthStatusUnbindFragment extends BaseFragment {

    AuthListResponse.OauthServiceInfoBean.OauthInfoBean mOauthInfoBean;

    @BindView(R.id.note_icon)
    ImageView mNoteIcon;
    @BindView(R.id.auth_status_tips1)
    TextView mAuthoStatusTips1;
    @BindView(R.id.bind_note)
    TextView mBindTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_status_unbind;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The caller must supply the bean under oauthinfo; if it is missing, the name reads below
        // throw NullPointerException.
        mOauthInfoBean = getArguments().getParcelable("oauthinfo");

        mBindTv.setText(getString(R.string.bind_note, mOauthInfoBean.name));
        mAuthoStatusTips1.setText(getString(R.string.auth_status_tips1, mOauthInfoBean.name));

        int radiusDimension = getActivity().getResources().getDimensionPixelSize(R.dimen.common_card_image_radius);
        RoundedCornersTransformation defaultBitmapTransformation = GlideHelper.createBitmapRoundedCorners(getActivity(), radiusDimension);
        CenterCrop centerCrop = new CenterCrop();
        // An empty iconUrl gives the default image with rounded corners. Otherwise the URL is
        // centre-cropped and then rounded, with the default image as placeholder and as error
        // fallback.
        if (TextUtils.isEmpty(mOauthInfoBean.iconUrl)) {
            Glide.with(getActivity()).asBitmap().load(R.drawable.restaurant_default_preview)
                    .transform( defaultBitmapTransformation)
                    .into(mNoteIcon);
        } else {
            Glide.with(getActivity()).asBitmap().load(mOauthInfoBean.iconUrl)
                    .placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .transform(centerCrop, defaultBitmapTransformation)
                    .into(mNoteIcon);
        }

    }

    @OnClick({R.id.bind_note})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_note:
                // Nothing happens unless authorization is needed and authUrl is non-empty. The
                // activity is finished only after the browser is launched, and the null check
                // covers a detached fragment.
                if (mOauthInfoBean.needAuth && !TextUtils.isEmpty(mOauthInfoBean.authUrl)) {
                    openBrowerUrl(mOauthInfoBean.authUrl);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
            default:
                break;
        }

    }

    private void openBrowerUrl(String url){
        // type must be non-null here, or contains throws. Types without the checked substring open
        // BrowserActivity with the URL in the url extra. The rest go to BrowserUIActivity with a
        // fixed title and the type.
        if(!mOauthInfoBean.type.contains("friday")){
            Intent intent = new Intent(getActivity(), BrowserActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else{
            BrowserUIActivity.Companion.start(getContext(), url, "三方授权", mOauthInfoBean.type);
        }
    }

}
