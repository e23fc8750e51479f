/*
 * Shows a device power-on step with an animated preview, a confirm toggle and an action button
 * that leads on to PairDeviceSActivity. BootDeviceActivity_ViewBinding routes taps on the confirm
 * label, the action button and the error view to onClick. mCanPair is the one piece of local
 * state: the confirm label flips it, and its value is copied into the action button's enabled
 * flag. mTichomeDeviceType comes from TicHomeBaseActivity; it picks which analytics event is
 * logged and is passed to the reset dialog and to the next screen.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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

public class BootDeviceActivity extends TicHomeBaseActivity {

  @BindView(R.id.confirm)
  TextView mConfirm;
  @BindView(R.id.action)
  TextView mAction;
  @BindView(R.id.preview)
  TichomeLottieAnimationView mPairingView;
  @BindView(R.id.layout_next_page)
  View mNextPageContent;

  /**
   * Starts false, so the first confirm tap turns it true; mAction's enabled state follows it only
   * from that first tap on.
   */
  private boolean mCanPair = false;

  /**
   * Created on the first error tap and reused afterwards, so it keeps the device type from that
   * moment; onDestroy dismisses it if it is still showing.
   */
  ResetDeviceDialog mResetDeviceDialog;
  /**
   * Each drawable is loaded lazily, once, and keeps the bounds set when it was loaded.
   */
  Drawable mCheckedDrawable;
  Drawable mUncheckedDrawable;


  @OnClick
  void onClick(View view) {
    switch (view.getId()) {
      case R.id.error:
        // Type 4 and type 1 each log their own pair-mode click event; any other type logs nothing
        // but still opens the dialog.
        switch (mTichomeDeviceType) {
          case 4:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                ClickTraceCodeKey.EventAction.Companion.getPAIR1_PAIRMODE_NANO());
            break;
          case 1:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                ClickTraceCodeKey.EventAction.Companion.getPAIR1_PAIRMODE_FOX());
            break;
          default:
            break;
        }
        if (mResetDeviceDialog == null) {
          mResetDeviceDialog = new ResetDeviceDialog(this, mTichomeDeviceType);
        }
        mResetDeviceDialog.show();
        break;
      case R.id.action:
        switch (mTichomeDeviceType) {
          case 4:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                ClickTraceCodeKey.EventAction.Companion.getPAIR1_POWRTON_NANO());
            break;
          case 1:
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                ClickTraceCodeKey.EventAction.Companion.getPAIR1_POWERON_FOX());
            break;
          default:
            break;
        }
        // The device type reaches the next screen under the "device_type" extra; a disabled view
        // delivers no clicks, so the setEnabled call in the confirm branch is what gates this
        // path.
        Intent intent = new Intent(this, PairDeviceSActivity.class);
        intent.putExtra("device_type", mTichomeDeviceType);
        startActivity(intent);
        break;
      case R.id.confirm:
        mCanPair = !mCanPair;
        if (mCanPair) {
          if (mCheckedDrawable == null) {
            mCheckedDrawable = ContextCompat.getDrawable(this, com.fet.speaker.R.drawable.ic_checked);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // set to its intrinsic size here.
            mCheckedDrawable.setBounds(0, 0, mCheckedDrawable.getIntrinsicWidth(),
                mCheckedDrawable.getIntrinsicHeight());
          }
          mConfirm.setCompoundDrawables(mCheckedDrawable, null, null, null);

        } else {
          if (mUncheckedDrawable == null) {
            mUncheckedDrawable = ContextCompat.getDrawable(this, com.fet.speaker.R.drawable.ic_unchecked);
            mUncheckedDrawable.setBounds(0, 0, mUncheckedDrawable.getIntrinsicWidth(),
                mUncheckedDrawable.getIntrinsicHeight());
          }
          mConfirm.setCompoundDrawables(mUncheckedDrawable, null, null, null);
        }
        // Example: the first tap sets mCanPair true, shows ic_checked and enables mAction; a
        // second tap shows ic_unchecked and disables mAction again.
        mAction.setEnabled(mCanPair);
        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPairingView.playAnimation();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Dismissing a dialog that is still showing before the activity goes away avoids Android's
    // leaked-window error.
    if (mResetDeviceDialog != null && mResetDeviceDialog.isShowing()) {
      mResetDeviceDialog.dismiss();
    }
  }

  @Override
  protected int getLayoutId() {
    return com.fet.speaker.R.layout.layout_tichome_boot_device_s;
  }

  @Override
  protected String getPageName() {
    return "tichome_pair_device";
  }
}
