package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;
import com.torsazo.assistant.ui.widget.TichomeImageView;

/**
 * First set-up screen for the chosen device type: shows the speaker and asks the user to plug it
 * in. "action" goes on to the pairing-mode screens: BootDeviceActivity for Mini/Nano (4) and Fox
 * (1), PairDeviceActivity for Tichome.
 */
public class StartSettingsActivity extends TicHomeBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tichome_start_settings;
    }

    @Override
    protected String getPageName() {
        return "tichome_start_settings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TichomeImageView preview = findViewById(R.id.preview);
        preview.setTichomeDeviceType(mTichomeDeviceType);
        findViewById(R.id.action).setOnClickListener(view -> {
            Intent intent;
            switch (mTichomeDeviceType) {
                case 4:
                    new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                            ClickTraceCodeKey.EventAction.Companion.getPAIR1_NANO());
                    intent = new Intent(this, BootDeviceActivity.class);
                    break;
                case 1:
                    new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                            ClickTraceCodeKey.EventAction.Companion.getPAIR1_FOX());
                    intent = new Intent(this, BootDeviceActivity.class);
                    break;
                default:
                    new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                            ClickTraceCodeKey.EventAction.Companion.getPAIR1_TICHOME());
                    intent = new Intent(this, PairDeviceActivity.class);
                    break;
            }
            intent.putExtra("device_type", mTichomeDeviceType);
            startActivity(intent);
        });
    }
}
