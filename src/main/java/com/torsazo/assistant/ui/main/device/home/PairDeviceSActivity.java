package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.view.View;

import com.torsazo.assistant.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;

/**
 * The pairing-mode screen of Mini/Nano and Fox (after BootDeviceActivity): as PairDeviceActivity,
 * but "action" goes on to SetDeviceSActivity.
 */
public class PairDeviceSActivity extends PairDeviceActivity {

    @Override
    void onClick(View view) {
        if (view.getId() != R.id.action) {
            super.onClick(view);
            return;
        }
        new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                mTichomeDeviceType == 1 ? ClickTraceCodeKey.EventAction.Companion.getPAIR2_FOX()
                        : ClickTraceCodeKey.EventAction.Companion.getPAIR2_NANO());
        Intent intent = new Intent(this, SetDeviceSActivity.class);
        intent.putExtra("device_type", mTichomeDeviceType);
        startActivity(intent);
    }
}
