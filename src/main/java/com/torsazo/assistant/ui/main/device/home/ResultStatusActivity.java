package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.os.Bundle;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;

/**
 * Set-up failed (the speaker did not show up as bound in time): "retry" starts the set-up of the
 * same device type again, "later" closes.
 */
public class ResultStatusActivity extends TicHomeBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_result_status;
    }

    @Override
    protected String getPageName() {
        return "tichome_result_status";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                ClickTraceCodeKey.EventAction.Companion.getTIME_OUT_NW_FAIL());
        findViewById(R.id.action).setOnClickListener(view -> {
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                    ClickTraceCodeKey.EventAction.Companion.getNW_FAIL_RETRY());
            Intent intent = new Intent(this, StartSettingsActivity.class);
            intent.putExtra("device_type", mTichomeDeviceType);
            startActivity(intent);
            finish();
        });
        findViewById(R.id.later).setOnClickListener(view -> {
            new FirebaseAnalyticsTraceCode(this).clickTrace(AccountPreferenceHelper.getWwid(),
                    ClickTraceCodeKey.EventAction.Companion.getNW_FAIL_LATER());
            finish();
        });
    }
}
