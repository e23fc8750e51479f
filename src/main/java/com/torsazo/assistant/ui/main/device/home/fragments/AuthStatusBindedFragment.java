/*
 * Shows an already-linked third-party authorization and lets the user revoke it. onViewCreated
 * reads the OauthInfoBean from the arguments and fills in the title, status text and icon. A tap
 * on unbind_note goes through onClick to confirmUnbind, which opens a confirm dialog; submitting
 * that dialog runs revokeAuth. revokeAuth sends the request off the main thread, handles the
 * result on the UI thread and, on success, closes the host activity.
 */
package com.torsazo.assistant.ui.main.device.home.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.model.AuthListResponse;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.widget.TorsazoAlertDialog;
import com.torsazo.assistant.util.GlideHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import rx.functions.Action1;

public class AuthStatusBindedFragment extends BaseFragment {

    /**
     * Set in onViewCreated and read by every later handler, so clicks rely on the view having been
     * created first.
     */
    AuthListResponse.OauthServiceInfoBean.OauthInfoBean mOauthInfoBean;

    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.title)
    TextView mNoteTitle;
    @BindView(R.id.need_auth_tips)
    TextView mNoteTips;
    @BindView(R.id.next)
    ImageView mNext;
    @BindView(R.id.auth_status_tips1)
    TextView mAuthStatusTips1;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_auth_status_binded;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mNext.setVisibility(View.GONE);

        // The caller must supply the bean under the key oauthinfo; if it is missing, the first
        // field read below throws NullPointerException.
        mOauthInfoBean = getArguments().getParcelable("oauthinfo");

        int radiusDimension = getActivity().getResources().getDimensionPixelSize(R.dimen.common_card_image_radius);
        RoundedCornersTransformation defaultBitmapTransformation = GlideHelper.createBitmapRoundedCorners(getActivity(), radiusDimension);
        CenterCrop centerCrop = new CenterCrop();

        mNoteTitle.setText(mOauthInfoBean.name);
        // The status text follows isBound only: have_auth when true, no_auth when false.
        mNoteTips.setText(mOauthInfoBean.isBound ? R.string.have_auth : R.string.no_auth);
        mAuthStatusTips1.setText(getString(R.string.auth_status_tips1, mOauthInfoBean.name));
        // With no icon URL, the bundled default image is loaded with rounded corners only. With a
        // URL, the same image serves as placeholder while loading and as fallback on error, and
        // the picture is centre-cropped before its corners are rounded.
        if (TextUtils.isEmpty(mOauthInfoBean.iconUrl)) {
            Glide.with(getActivity()).asBitmap().load(R.drawable.restaurant_default_preview)
                    .transform(defaultBitmapTransformation)
                    .into(mIcon);
        } else {
            Glide.with(getActivity()).asBitmap().load(mOauthInfoBean.iconUrl)
                    .placeholder(R.drawable.restaurant_default_preview)
                    .error(R.drawable.restaurant_default_preview)
                    .transform(centerCrop, defaultBitmapTransformation)
                    .into(mIcon);
        }
    }

    @OnClick({R.id.unbind_note})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unbind_note:
                confirmUnbind();
                break;
            default:
                break;
        }

    }

    private void confirmUnbind() {
        // The dialog appears only when the service is bound, needs authorization and has a
        // non-empty type, which revokeAuth sends. In any other case the tap does nothing.
        if (mOauthInfoBean.isBound && mOauthInfoBean.needAuth && !TextUtils.isEmpty(mOauthInfoBean.type)) {
            TorsazoAlertDialog dialog = new TorsazoAlertDialog(getActivity());
            dialog.setMessage(getString(R.string.unbind_tips, mOauthInfoBean.name, mOauthInfoBean.name));
            dialog.setButtonText(getString(R.string.cancel), getString(R.string.ok));
            dialog.setCallback(new TorsazoAlertDialog.Callback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onSubmit() {
                    dialog.dismiss();
                    revokeAuth();
                }
            });
            dialog.show();
        }
    }

    private void revokeAuth() {
        showLoading();
        // The request runs on the io scheduler and its result arrives on the ui scheduler, so both
        // callbacks may touch views and show toasts.
        Injection.providerDataManager().revokeAuth(UserPreferenceHelper.getSessionId(), mOauthInfoBean.type)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        hideLoading();
                        // The fragment may be detached by the time the response arrives; this
                        // check keeps the toast and finish calls from running without an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // A null response counts as failure, as does an unsuccessful one. Only
                        // success finishes the activity.
                        if (response != null && response.isSuccess()) {
                            Toast.makeText(getActivity(), R.string.unbind_success, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            Toast.makeText(getActivity(), R.string.unbind_fail, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors hide the loader before anything else, just as the success path
                        // does.
                        hideLoading();
                        if (getActivity() == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), R.string.unbind_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
