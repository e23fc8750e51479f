/*
 * Lets the user pick a battery-saving strategy for one device and pushes the choice to it. The
 * starting mode and device id come from the intent, and the matching radio button is checked. A
 * tap on a row converts the row's id to a mode. A mode that differs from the current one is sent
 * as its decimal digits to "/device/power_mode/set_strategy", stored in the device's shared
 * preferences and reflected in the radio group. For example, tapping battery_saving_mode_idle
 * gives mode 3, sends the bytes of "3", stores 3 and checks radio_btn_mode_idle.
 */
package com.torsazo.assistant.ui.main.device.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fet.speaker.R;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.widget.TichomeRadioGroup;

public class BatterySavingPickerActivity extends TicHomeBaseActivity {
    /**
     * These values are sent to the device and saved in preferences, so changing them changes what
     * both of those receive.
     */
    public static final int BATTERY_SAVING_MODE_NEVER = 0;
    public static final int BATTERY_SAVING_MODE_UNPLUGGED = 1;
    public static final int BATTERY_SAVING_MODE_LOW_POWER = 2;
    public static final int BATTERY_SAVING_MODE_IDLE = 3;
    @BindView(R.id.battery_saving_mode_group)
    TichomeRadioGroup mRadioGroup;

    private MessageManager messageManager;
    public static final String BATTERY_SAVING_MODE = "battery_saving_mode";
    /**
     * Only the intent extra, read in onCreate, and a successful send change this field; it is not
     * read back from preferences.
     */
    int mCurrentSavingMode = BATTERY_SAVING_MODE_NEVER;
    private String mDeviceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.tichome_battery_auto_saving);

        Intent intent = getIntent();
        mDeviceId = intent.getStringExtra("device_id");
        mCurrentSavingMode = intent.getIntExtra(BATTERY_SAVING_MODE, BATTERY_SAVING_MODE_NEVER);

        messageManager = ((AssistantApplication) getApplication()).getLocalService(MessageManager.class);
        mRadioGroup.check(translateModeToRadioButtonId(mCurrentSavingMode));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_battery_saving_picker;
    }

    @Override
    protected String getPageName() {
        return "tichome_battery_saving_picker";
    }

    @OnClick
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the row that is already selected does nothing, so no duplicate message is sent.
        if (mCurrentSavingMode != translateHintIdToMode(id)) {
            setBatterySavingMode(id);
        }
    }

    private boolean setBatterySavingMode(int clickedId) {
        // Row ids are converted to a mode here, and back to radio-button ids below, because the
        // clickable rows and the radio buttons use different ids.
        int newMode = translateHintIdToMode(clickedId);
        // setBatterySavingModeReal always returns true, so the save and the radio update always
        // follow a send.
        boolean success = setBatterySavingModeReal(newMode);
        if (success) {
            restoreBatterySavingMode(newMode);
            mRadioGroup.check(translateModeToRadioButtonId(newMode));
        }

        return success;
    }

    private boolean setBatterySavingModeReal(int mode) {
        // The mode goes to the device as the bytes of its decimal string together with the device
        // id.
        messageManager.sendMessage("/device/power_mode/set_strategy", String.valueOf(mode).getBytes(), mDeviceId, 0);
        // Updating the current mode here is what makes the next tap on the same row a no-op.
        mCurrentSavingMode = mode;

        return true;
    }


    private void restoreBatterySavingMode(int mode) {
        SharedPreferences.Editor editor = getDevicePref().edit();
        editor.putInt(BATTERY_SAVING_MODE, mode);
        editor.apply();
    }

    private SharedPreferences getDevicePref() {
        // With a device id, the mode goes to a preferences file named after that id, so each
        // device keeps its own value. Without one, the app's default preferences are used.
        if (!TextUtils.isEmpty(mDeviceId)) {
            return getSharedPreferences(mDeviceId, MODE_PRIVATE);
        }

        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /**
     * Any id not listed, including the never row, maps to BATTERY_SAVING_MODE_NEVER.
     */
    private int translateHintIdToMode(int id) {
        switch (id) {
            case com.torsazo.assistant.R.id.battery_saving_mode_low_power:
                return BATTERY_SAVING_MODE_LOW_POWER;

            case com.torsazo.assistant.R.id.battery_saving_mode_unplugin:
                return BATTERY_SAVING_MODE_UNPLUGGED;

            case com.torsazo.assistant.R.id.battery_saving_mode_idle:
                return BATTERY_SAVING_MODE_IDLE;

            case com.torsazo.assistant.R.id.battery_saving_mode_never:
            default:
                return BATTERY_SAVING_MODE_NEVER;
        }
    }

    /**
     * An unknown mode, for example one from a bad intent extra, falls back to checking the never
     * button.
     */
    private int translateModeToRadioButtonId(int mode) {
        switch (mode) {
            case BATTERY_SAVING_MODE_LOW_POWER:
                return com.torsazo.assistant.R.id.radio_btn_mode_low_power;
            case BATTERY_SAVING_MODE_UNPLUGGED:
                return com.torsazo.assistant.R.id.radio_btn_mode_unplugin;
            case BATTERY_SAVING_MODE_IDLE:
                return com.torsazo.assistant.R.id.radio_btn_mode_idle;
            case BATTERY_SAVING_MODE_NEVER:
            default:
                return com.torsazo.assistant.R.id.radio_btn_mode_never;
        }
    }
}
