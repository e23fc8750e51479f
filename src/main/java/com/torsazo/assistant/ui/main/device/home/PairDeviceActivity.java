/*
 * Pairing-instruction screen. An animated preview plays while the next-step content is hidden;
 * that content becomes visible after one second and fades in once the preview animation ends. A
 * confirm toggle enables the action button, which leads to SelectDeviceActivity with the device
 * type. An error view opens a reset dialog. Taps on action and on error first log a Firebase click
 * trace with the account's wwid.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;
import com.torsazo.assistant.ui.widget.TichomeLottieAnimationView;
import com.torsazo.assistant.util.SimpleAnimatorListener;

public class PairDeviceActivity extends TicHomeBaseActivity {

    @BindView(R.id.preview)
    TichomeLottieAnimationView mPairingView;
    @BindView(R.id.layout_next_page)
    View mNextPageContent;
    @BindView(R.id.action)
    TextView mAction;
    @BindView(R.id.confirm)
    TextView mConfirm;

    private ObjectAnimator mShowNextPageAnimator;
    /**
     * Starts false; each tap on confirm flips it and copies it into mAction's enabled state.
     */
    private boolean mCanPair;

    /**
     * Loaded on first use in onClick and then reused, with bounds already set.
     */
    Drawable mUncheckedDrawable;
    Drawable mCheckedDrawable;

    /**
     * Created on the first error tap and reused afterwards; onDestroy dismisses it if it is still
     * showing.
     */
    ResetDeviceDialog mResetDeviceDialog;

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.layout_tichome_pair_device;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPairingView.playAnimation();
        mNextPageContent.setVisibility(View.GONE);
        // A 200 ms fade of the next-step content from fully transparent to opaque.
        mShowNextPageAnimator = ObjectAnimator.ofFloat(mNextPageContent, View.ALPHA, 0, 1).setDuration(200);
        mShowNextPageAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        mPairingView.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Skips the fade when the preview finishes after the activity has begun finishing.
                if (!isFinishing()) {
                    mShowNextPageAnimator.start();
                }
            }
        });
        // Independently of the animation, the content is made visible 1000 ms after onCreate. The
        // Handler posts to the looper of the thread running onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mNextPageContent.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    @OnClick
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.action) {
            new FirebaseAnalyticsTraceCode(this)
                    .clickTrace(AccountPreferenceHelper.getWwid(),
                            ClickTraceCodeKey.EventAction.Companion.getPAIR2_TICHOME());
            Intent intent = new Intent(this, SelectDeviceActivity.class);
            intent.putExtra("device_type", mTichomeDeviceType);
            startActivity(intent);
        } else if (id == R.id.confirm) {
            // Example: the first tap turns false to true, shows the checked icon and enables
            // action. A second tap restores the unchecked icon and disables action.
            mCanPair = !mCanPair;
            final Drawable drawable;
            if (mCanPair) {
                if (mCheckedDrawable == null) {
                    mCheckedDrawable = ContextCompat.getDrawable(this, com.fet.speaker.R.drawable.ic_checked);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its intrinsic size before use.
                    mCheckedDrawable.setBounds(0, 0, mCheckedDrawable.getIntrinsicWidth(),
                            mCheckedDrawable.getIntrinsicHeight());
                }
                drawable = mCheckedDrawable;
            } else {
                if (mUncheckedDrawable == null) {
                    mUncheckedDrawable = ContextCompat.getDrawable(this, com.fet.speaker.R.drawable.ic_unchecked);
                    mUncheckedDrawable.setBounds(0, 0, mUncheckedDrawable.getIntrinsicWidth(),
                            mUncheckedDrawable.getIntrinsicHeight());
                }
                drawable = mUncheckedDrawable;
            }
            mConfirm.setCompoundDrawables(drawable, null, null, null);
            mAction.setEnabled(mCanPair);
        } else if (id == R.id.error) {
            new FirebaseAnalyticsTraceCode(this)
                    .clickTrace(AccountPreferenceHelper.getWwid(),
                            ClickTraceCodeKey.EventAction.Companion.getPAIR2_PAIRMODE_TICHOME());
            if (mResetDeviceDialog == null){
                mResetDeviceDialog = new ResetDeviceDialog(this,mTichomeDeviceType);
            }
            mResetDeviceDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog's window from outliving the activity.
        if (mResetDeviceDialog != null && mResetDeviceDialog.isShowing()){
            mResetDeviceDialog.dismiss();
        }
    }

    @Override
    protected String getPageName() {
        return "tichome_pair_device";
    }

}
