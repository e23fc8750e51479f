package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.utils.TichomeUtils;
import com.torsazo.tichome.device.HomeInfo;

/**
 * Settings of one paired speaker (extras "devices" = DeviceInfo, "device_type"): leads to the
 * upgrade screen, the lab switches, battery saving (speakers with a battery only) and
 * do-not-disturb. The quick word state for the lab comes from the speaker's basic info.
 */
public class TicHomeSettingsActivity extends TicHomeBaseActivity implements View.OnClickListener {
    private static final int REQUEST_LAB = 1;

    private DeviceInfo mDeviceInfo;
    private MessageManager mMessageManager;
    private boolean mQuickWordEnabled;

    private final MessageManager.IMessageListener mInfoListener = new MessageManager.IMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String source) {
            if ("/device/basic_info".equals(path) && mDeviceInfo.deviceId.equals(source)) {
                final HomeInfo info = JSON.parseObject(new String(data), HomeInfo.class);
                ApplicationUtils.getHandler().post(() -> mQuickWordEnabled = info.multikeywordEnabled);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tichome_settings;
    }

    @Override
    protected String getPageName() {
        return "tichome_settings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tichome_settings);
        mDeviceInfo = getIntent().getParcelableExtra("devices");
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        findViewById(com.torsazo.assistant.R.id.setting_ota).setOnClickListener(this);
        findViewById(com.torsazo.assistant.R.id.setting_lab).setOnClickListener(this);
        findViewById(com.torsazo.assistant.R.id.setting_disturb).setOnClickListener(this);
        View battery = findViewById(com.torsazo.assistant.R.id.setting_battery_saving);
        battery.setVisibility(TichomeUtils.hasBattery(mTichomeDeviceType) ? View.VISIBLE : View.GONE);
        battery.setOnClickListener(this);

        mMessageManager = ((AssistantApplication) getApplication()).getLocalService(MessageManager.class);
        mMessageManager.registerPathListener("/device/basic_info", mInfoListener);
        mMessageManager.sendMessage("/device/basic_info", null, mDeviceInfo.deviceId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent;
        if (id == com.torsazo.assistant.R.id.setting_ota) {
            intent = new Intent(this, TicHomeOtaActivity.class);
            intent.putExtra("devices", mDeviceInfo);
        } else if (id == com.torsazo.assistant.R.id.setting_lab) {
            intent = new Intent(this, TichomeLabActivity.class);
            intent.putExtra("device_id", mDeviceInfo.deviceId);
            intent.putExtra("params", mQuickWordEnabled);
            intent.putExtra("device_type", mTichomeDeviceType);
            startActivityForResult(intent, REQUEST_LAB);
            return;
        } else if (id == com.torsazo.assistant.R.id.setting_battery_saving) {
            intent = new Intent(this, BatterySavingPickerActivity.class);
            intent.putExtra("device_id", mDeviceInfo.deviceId);
            intent.putExtra(BatterySavingPickerActivity.BATTERY_SAVING_MODE,
                    getSharedPreferences(mDeviceInfo.deviceId, MODE_PRIVATE)
                            .getInt(BatterySavingPickerActivity.BATTERY_SAVING_MODE,
                                    BatterySavingPickerActivity.BATTERY_SAVING_MODE_NEVER));
        } else if (id == com.torsazo.assistant.R.id.setting_disturb) {
            intent = new Intent(this, DisturbSettingActivity.class);
            intent.putExtra("device_id", mDeviceInfo.deviceId);
        } else {
            return;
        }
        intent.putExtra("device_type", mTichomeDeviceType);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LAB && resultCode == Activity.RESULT_OK && data != null) {
            mQuickWordEnabled = data.getBooleanExtra("params", mQuickWordEnabled);
        }
    }

    @Override
    protected void onDestroy() {
        if (mMessageManager != null) {
            mMessageManager.unregisterPathListener(mInfoListener);
        }
        super.onDestroy();
    }
}
