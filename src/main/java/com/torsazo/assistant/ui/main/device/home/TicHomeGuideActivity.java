package com.torsazo.assistant.ui.main.device.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.widget.TichomeImageView;

/**
 * Quick guide to a speaker (after set-up, "source" 1, or from a push): what the lights mean
 * (LightTutorialActivity) and how to use it as a Bluetooth speaker (PairBluetoothActivity, named
 * after the speaker joined during set-up).
 */
public class TicHomeGuideActivity extends TicHomeBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_tichome_guide;
    }

    @Override
    protected String getPageName() {
        return "tichome_guide";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TichomeImageView preview = findViewById(R.id.preview);
        preview.setTichomeDeviceType(mTichomeDeviceType);
        findViewById(R.id.light_guide).setOnClickListener(view -> {
            Intent intent = new Intent(this, LightTutorialActivity.class);
            intent.putExtra("device_type", mTichomeDeviceType);
            startActivity(intent);
        });
        findViewById(R.id.bluetooth_guide).setOnClickListener(view -> {
            Intent intent = new Intent(this, PairBluetoothActivity.class);
            intent.putExtra("device_type", mTichomeDeviceType);
            intent.putExtra("name", getSharedPreferences("wifi", Context.MODE_PRIVATE)
                    .getString("device", null));
            startActivity(intent);
        });
        findViewById(R.id.action).setOnClickListener(view -> finish());
    }
}
