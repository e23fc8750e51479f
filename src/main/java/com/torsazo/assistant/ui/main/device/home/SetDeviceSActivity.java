/*
 * The pairing step that tells the user to put the device into setup mode, with a Lottie preview
 * animation. Its generated binding fills mPreview and mCurrentPageContent and sends clicks on
 * action and error to onClick. The action button logs a per-device-type event and opens
 * SelectDeviceActivity with the device type. The error button logs its own event and shows a
 * reset-help dialog. The animation starts in onCreate and is cancelled in onStop, while onResume
 * rewinds it and restores the page content's visibility.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;

public class SetDeviceSActivity extends TicHomeBaseActivity {

    @BindView(R.id.preview)
    LottieAnimationView mPreview;

    @Override
    protected int getLayoutId() {
        return com.fet.speaker.R.layout.layout_tichome_set_device_s;
    }

    @Override
    protected String getPageName() {
        return "tichome_start_settings";
    }

    @BindView(R.id.layout_current_page)
    View mCurrentPageContent;

    /**
     * No ids are given here. SetDeviceSActivity_ViewBinding attaches this method to the action and
     * error views and debounces their clicks.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.action:
                // Only device types 4 and 1 have tracked events on this step. Other types skip the
                // tracking but still move to device selection.
                switch (mTichomeDeviceType) {
                    case 4:
                        new FirebaseAnalyticsTraceCode(SetDeviceSActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getPAIR2_1_NANO());
                        break;
                    case 1:
                        new FirebaseAnalyticsTraceCode(SetDeviceSActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getPAIR2_1_FOX());
                        break;
                    default:
                        break;
                }
                Intent nextIntent = new Intent(this, SelectDeviceActivity.class);
                // The device type is forwarded so that SelectDeviceActivity continues the flow for
                // the same device.
                nextIntent.putExtra("device_type", mTichomeDeviceType);
                startActivity(nextIntent);
                break;
            case R.id.error:
                switch (mTichomeDeviceType) {
                    case 4:
                        new FirebaseAnalyticsTraceCode(SetDeviceSActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getPAIR2_1_PAIRMODE_NANO());
                        break;
                    case 1:
                        new FirebaseAnalyticsTraceCode(SetDeviceSActivity.this).clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getPAIR2_1_PAIRMODE_FOX());
                        break;
                    default:
                        break;
                }
                // The dialog is built once, with the device type that is current at the first
                // error click, and is reused afterwards.
                if (mResetDeviceDialog == null) {
                    mResetDeviceDialog = new ResetDeviceDialog(this, mTichomeDeviceType);
                }
                mResetDeviceDialog.show();
                break;
            default:
                break;
        }
    }

    ResetDeviceDialog mResetDeviceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are expected to be bound by the time super.onCreate returns, since mPreview is
        // used right after it.
        mPreview.playAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preview is rewound to its first frame on each resume. Playback itself is started
        // only in onCreate, so the animation does not restart when returning from a later screen.
        mPreview.setProgress(0);
        // Alpha and visibility are reset to full and VISIBLE, undoing any earlier change to the
        // page content when the user returns.
        mCurrentPageContent.setAlpha(1);
        mCurrentPageContent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // An animation that is still running is cancelled when the activity is no longer visible.
        if (mPreview.isAnimating()) {
            mPreview.cancelAnimation();
        }
    }
}
