/*
 * Settings screen for two push options, global push and weather warnings, whose states are kept in
 * AppPreferenceHelper and reported to the server. Turning a switch on takes effect at once through
 * uploadStatus. Turning one off opens a single reused confirmation dialog: its close button
 * commits the change and its cancel button turns the switch back on. The weather switch is enabled
 * only while global push is on.
 */
package com.torsazo.assistant.ui.userprofile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.DeviceIdUtil;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.IntelligentRequestBody;
import com.torsazo.assistant.data.network.model.IntelligentResponse;
import com.torsazo.assistant.data.prefs.AppPreferenceHelper;
import com.torsazo.assistant.ui.base.BaseActivity;
import com.torsazo.assistant.ui.widget.CustomDialog;
import com.torsazo.assistant.ui.widget.switchbutton.SwitchButton;

import rx.functions.Action1;

public class IntelligentPushActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "IntelligentPushActivity";

    @BindView(R.id.intelligent_push_switch)
    SwitchButton mIntelligentPushSwitch;

    @BindView(R.id.weather_switch)
    SwitchButton mWeatherPushSwitch;

    private Dialog mDialog;
    /**
     * The switch that raised the latest change. It is written on every onCheckedChanged and read
     * by both dialog buttons, so it must be set before the dialog is shown.
     */
    private SwitchButton mCurrent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_intelligent_push;
    }

    @Override
    protected String getPageName() {
        return "intelligent_push_settings";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.intelligent_push);
        initViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        mCurrent = (SwitchButton)view;
        if (isChecked) {
            if (mCurrent == mIntelligentPushSwitch) {
                uploadStatus("total",true);
                setGlobalEnable(true);
            } else if (mCurrent == mWeatherPushSwitch) {
                uploadStatus("weather", true);
            }
        } else {
            // Switching off is not applied here: the preference and the server stay unchanged
            // until the dialog's close button is pressed.
            showDialog();
        }
    }

    private void initViews() {
        boolean globalEnableStatus = AppPreferenceHelper.isGlobalPushEnable();
        setGlobalEnable(globalEnableStatus);
        // Initial states are set before the listener is attached, so restoring the saved values
        // never calls onCheckedChanged and never triggers an upload.
        mIntelligentPushSwitch.setChecked(globalEnableStatus);
        mIntelligentPushSwitch.setOnCheckedChangeListener(this);

        boolean weatherWarnEnable = AppPreferenceHelper.isWeatherWarningEnabled();
        mWeatherPushSwitch.setChecked(weatherWarnEnable);
        mWeatherPushSwitch.setOnCheckedChangeListener(this);

        // Built once and reused for both switches; the buttons use mCurrent to decide which option
        // to close.
        mDialog = new CustomDialog.Builder(this)
                .setTitle(R.string.push_dialog_title)
                .setMessage(R.string.push_dialog_desc)
                .setPositiveButton(R.string.push_dialog_action_close,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mCurrent == mIntelligentPushSwitch) {
                                    LogUtil.d(TAG, "close global push");
                                    // Closing global push also greys out the weather switch, but
                                    // leaves the weather switch's checked state and stored value
                                    // as they are.
                                    setGlobalEnable(false);
                                    uploadStatus("total", false);
                                } else if (mCurrent == mWeatherPushSwitch){
                                    LogUtil.d(TAG, "close weather push");
                                    uploadStatus("weather", false);
                                }
                                hideDialog();
                            } })
                .setNegativeButton(R.string.push_dialog_action_cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only undoes the visual change, since nothing was saved
                                // when the switch went off.
                                mCurrent.setChecked(true);
                                hideDialog();
                            } })
                .create();
    }

    private void setGlobalEnable(boolean isChecked) {
        if (isChecked) {
            mWeatherPushSwitch.setEnabled(true);
        } else {
            mWeatherPushSwitch.setEnabled(false);
        }
    }

    private void showDialog() {
        mDialog.show();
    }

    private void hideDialog() {
        mDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the reused dialog from staying attached to a window that is going
        // away.
        hideDialog();
    }

    /**
     * Stores the new value locally first, then sends it. For example, turning weather off and
     * confirming saves false as the weather preference and sends a body with the device id and one
     * item of type "weather" with userFeedbackStatus false. A type other than "total" or "weather"
     * skips the preference but is still sent.
     */
    private void uploadStatus(String type, boolean enable) {
        switch (type) {
            case "total":
                AppPreferenceHelper.setGlobalPushEnable(enable);
                break;
            case "weather":
                AppPreferenceHelper.setWeatherWarningEnabled(enable);
                break;
        }
        IntelligentRequestBody body = new IntelligentRequestBody();
        body.userId = DeviceIdUtil.getPhoneDeviceId(this);
        IntelligentResponse.Item item = new IntelligentResponse.Item();
        item.type = type;
        item.userFeedbackStatus = enable;
        body.data = new IntelligentResponse.Item[1];
        body.data[0] = item;

        // Runs on the io scheduler and delivers on the ui scheduler. Success and error are only
        // logged, so a failed upload leaves the local preference already changed.
        Injection.providerDataManager().uploadStatus(body)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<IntelligentResponse>() {
                    @Override
                    public void call(IntelligentResponse intelligentResponse) {
                        LogUtil.d(TAG, "intelligentResponse: " + intelligentResponse);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.d(TAG, "uploadStatus: ", throwable);
                    }
                });
    }

}
