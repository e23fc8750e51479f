package com.torsazo.assistant.ui.main.device.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseActivity;

/**
 * Base of the speaker screens: reads the "device_type" extra, gives the token for the speaker
 * vendor's servers, and closes when "com.torsazo.tichome.ACTION_FINISH" is sent.
 */
public abstract class TicHomeBaseActivity extends BaseActivity {
    /**
     * The "device_type" extra (1 Fox, 2 Tichome, 4 Mini/Nano), or -1 when it is missing.
     */
    protected int mTichomeDeviceType;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTichomeDeviceType = getIntent().getIntExtra("device_type", -1);
        super.onCreate(savedInstanceState);
        LocalBroadcastManager.getInstance(this).registerReceiver(mFinishReceiver,
                new IntentFilter("com.torsazo.tichome.ACTION_FINISH"));
    }

    /**
     * The token forked from the session at login, sent as the "token" header to the speaker
     * vendor's servers.
     */
    public String getToken() {
        return AppPreferenceHelper.getForkToken();
    }

    /**
     * Shows the string resource named by key as the title; all device types share one text.
     */
    protected void setTichomeTitle(int deviceType, String key) {
        int id = getResources().getIdentifier(key, "string", getPackageName());
        if (id != 0) {
            setTitle(id);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFinishReceiver);
        super.onDestroy();
    }
}
