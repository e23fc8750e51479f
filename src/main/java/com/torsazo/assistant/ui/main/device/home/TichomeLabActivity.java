/*
 * Shows the lab settings screen for one device, identified by the "device_id" extra. Its two
 * switches send their new state to that device through MessageManager as the bytes of "true" or
 * "false", and a tap on the do-not-disturb row opens DisturbSettingActivity for the same id.
 * onCreate registers labListener for basic-info and hotword-status replies before it requests
 * both, and onDestroy unregisters it. A basic-info reply for this device updates the one-hour
 * switch through the application handler. finish returns the quick-word state to the caller, with
 * RESULT_OK only if the state changed.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;
import com.torsazo.tichome.device.HomeInfo;

public class TichomeLabActivity extends TicHomeBaseActivity {
    /**
     * Set once from the intent; every outgoing message targets it and only replies from this node
     * are acted on.
     */
    private String mDeviceId;
    @BindView(com.torsazo.assistant.R.id.quick_word)
    SwitchButton mQuickWordSb;
    @BindView(com.torsazo.assistant.R.id.quick_word_hint)
    View mQuickWordHint;
    @BindView(com.torsazo.assistant.R.id.one_hour_switcher)
    SwitchButton mOneHourSwitcher;

    @BindView(com.torsazo.assistant.R.id.quick_word_ll)
    LinearLayout mQuickWordLl;
    @BindView(com.torsazo.assistant.R.id.quick_word_tip)
    TextView mQuickWordTip;

    MessageManager mMessageManger;
    /**
     * Quick-word state passed in as the "params" extra, false when absent, kept so finish can tell
     * whether it changed.
     */
    private boolean mInitialQuickWordStatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tichome_lab;
    }

    @Override
    protected String getPageName() {
        return "tichome_lab";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                    this, R.color.fet_text_light)));
        }

        // The cast means this screen requires the app's Application class to be
        // AssistantApplication.
        AssistantApplication application = (AssistantApplication) getApplicationContext();
        mMessageManger = application.getLocalService(MessageManager.class);


        mDeviceId = getIntent().getStringExtra("device_id");
        mInitialQuickWordStatus = getIntent().getBooleanExtra("params", false);
        mQuickWordSb.setCheckedImmediatelyNoEvent(mInitialQuickWordStatus);
        mQuickWordSb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The payload is the boolean's text, so switching on sends the bytes of "true".
                mMessageManger.sendMessage("/voice/trigger_multikeywords",
                        String.valueOf(isChecked).getBytes(), mDeviceId);
            }
        });

        // Starts checked until a basic_info reply for this device overwrites it.
        mOneHourSwitcher.setCheckedImmediatelyNoEvent(true);
        mOneHourSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mMessageManger.sendMessage("/device/pause_player_after_period_time",
                            String.valueOf(isChecked).getBytes(), mDeviceId);
                }
        });

        // Device type 2 shows the quick-word row and tip, types 4 and 1 hide them and force the
        // switch off and disabled, and any other type leaves the layout as inflated.
        if (mTichomeDeviceType == 2) {
            mQuickWordLl.setVisibility(View.VISIBLE);
            mQuickWordTip.setVisibility(View.VISIBLE);
        } else if (mTichomeDeviceType == 4
                || mTichomeDeviceType == 1) {
            mQuickWordLl.setVisibility(View.GONE);
            mQuickWordTip.setVisibility(View.GONE);
            // Because finish compares against the initial extra, a caller that passed true for
            // these types gets RESULT_OK with params false.
            mQuickWordSb.setCheckedImmediatelyNoEvent(false);
            disableQuickWordItem();
        }

        // Registering before the requests below ensures the listener is already in place when a
        // reply arrives.
        mMessageManger.registerPathListener("/device/basic_info", labListener);
        mMessageManger.registerPathListener("/voice/get_hotword_status", labListener);
        // Both requests carry no payload; their answers arrive through labListener.
        mMessageManger.sendMessage("/voice/get_hotword_status", null, mDeviceId);
        mMessageManger.sendMessage("/device/basic_info", null, mDeviceId);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the two registrations in onCreate; the anonymous listener holds a reference
        // to this activity.
        mMessageManger.unregisterPathListener(labListener);
        super.onDestroy();
    }

    /**
     * Dims the hint to half opacity and disables it along with the switch, so quick-word cannot be
     * toggled.
     */
    private void disableQuickWordItem() {
        mQuickWordHint.setAlpha(0.5f);
        mQuickWordHint.setEnabled(false);
        mQuickWordSb.setEnabled(false);
    }

    @OnClick
    void onClick(View view) {
        // Only the layout_disturb view is wired to this handler; passing the device id makes the
        // next screen act on the same device.
        if (view.getId() == com.torsazo.assistant.R.id.layout_disturb) {
            Intent intent = new Intent(this, DisturbSettingActivity.class);
            intent.putExtra("device_id", mDeviceId);
            startActivity(intent);
        }
    }

    MessageManager.IMessageListener labListener = new MessageManager.IMessageListener() {
        @Override
        public void onMessageReceived(String path, byte[] data, String nodeId) {
            // Replies whose node id differs from this screen's device are dropped.
            if (nodeId.equals(mDeviceId)) {
                switch (path) {
                    case "/device/basic_info":
                        // The payload is JSON text decoded into HomeInfo, of which only
                        // pausePlayerAfterPeriodTimeEnable is used.
                        final HomeInfo tichomeStatus =
                                JSON.parseObject(new String(data), HomeInfo.class);
                        final boolean status = tichomeStatus.pausePlayerAfterPeriodTimeEnable;
                        // The value is copied into a final local so the posted Runnable can apply
                        // it later through the application handler.
                        ApplicationUtils.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mOneHourSwitcher.setCheckedImmediatelyNoEvent(status);
                            }
                        });
                        break;
                    case "/voice/get_hotword_status":
                        Boolean.parseBoolean(new String(data));
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("params", mQuickWordSb.isChecked());
        // For example, opened with params false, switched on, then closed gives RESULT_OK with
        // params true; an unchanged state gives RESULT_CANCELED, still carrying the extra.
        setResult(mInitialQuickWordStatus != mQuickWordSb.isChecked()? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        super.finish();
    }
}
