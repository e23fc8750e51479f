package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.tichome.device.DoNotDisturbData;

/**
 * Do-not-disturb of one speaker (extra "device_id"): a switch and the quiet period. The speaker's
 * setting is read with "/device/get_do_not_disturb" and every change is sent whole with
 * "/device/do_not_disturb".
 */
public class DisturbSettingActivity extends TicHomeBaseActivity {
    private static final int REQUEST_TIME = 1;

    private String mDeviceId;
    private MessageManager mMessageManager;
    private SwitchButton mEnableSb;
    private TextView mTimeTv;
    private DoNotDisturbData mData = new DoNotDisturbData();

    private final MessageManager.IMessageListener mListener = new MessageManager.IMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String source) {
            if ("/device/get_do_not_disturb".equals(path) && mDeviceId.equals(source)) {
                final DoNotDisturbData received = JSON.parseObject(new String(data), DoNotDisturbData.class);
                ApplicationUtils.getHandler().post(() -> {
                    mData = received;
                    showData();
                });
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disturb_setting;
    }

    @Override
    protected String getPageName() {
        return "tichome_disturb";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tichome_disturb);
        mDeviceId = getIntent().getStringExtra("device_id");
        mData.startTime = "22:00";
        mData.endTime = "07:00";
        mEnableSb = findViewById(com.torsazo.assistant.R.id.disturb_switch);
        mTimeTv = findViewById(com.torsazo.assistant.R.id.disturb_time);
        showData();
        mEnableSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mData.isEnable = isChecked;
                send();
            }
        });
        findViewById(com.torsazo.assistant.R.id.layout_disturb_time).setOnClickListener(v -> {
            Intent intent = new Intent(this, DisturbTimeActivity.class);
            intent.putExtra(DisturbTimeActivity.EXTRA_START_TIME, mData.startTime);
            intent.putExtra(DisturbTimeActivity.EXTRA_END_TIME, mData.endTime);
            startActivityForResult(intent, REQUEST_TIME);
        });

        mMessageManager = ((AssistantApplication) getApplication()).getLocalService(MessageManager.class);
        mMessageManager.registerPathListener("/device/get_do_not_disturb", mListener);
        mMessageManager.sendMessage("/device/get_do_not_disturb", null, mDeviceId);
    }

    private void showData() {
        mEnableSb.setCheckedImmediatelyNoEvent(mData.isEnable);
        mTimeTv.setText(getString(R.string.tichome_disturb_period, mData.startTime, mData.endTime));
    }

    private void send() {
        mMessageManager.sendMessage("/device/do_not_disturb", JSON.toJSONString(mData).getBytes(), mDeviceId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TIME && resultCode == Activity.RESULT_OK && data != null) {
            mData.startTime = data.getStringExtra(DisturbTimeActivity.EXTRA_START_TIME);
            mData.endTime = data.getStringExtra(DisturbTimeActivity.EXTRA_END_TIME);
            showData();
            send();
        }
    }

    @Override
    protected void onDestroy() {
        if (mMessageManager != null) {
            mMessageManager.unregisterPathListener(mListener);
        }
        super.onDestroy();
    }
}
