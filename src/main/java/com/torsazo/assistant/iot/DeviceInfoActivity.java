/*
 * Shows one device passed in the launching Intent, lets the user rename it inline and pick a
 * location on a separate screen, and sends changes to the server. A name edit only marks the item
 * as changed, while a location pick sends the update at once. Each onPause sends it again whenever
 * anything is marked. On finish, a changed item sends a local broadcast and is returned to the
 * caller as RESULT_OK, so the launcher and any listeners can refresh.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fet.speaker.R;
import com.torsazo.android.common.utils.LogUtil;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.UpdateDeviceRequestBody;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import rx.functions.Action1;

import timber.log.Timber;

public class DeviceInfoActivity extends TicHomeBaseActivity {
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.model)
    TextView mModel;
    @BindView(R.id.name)
    EditText mName;
    @BindView(R.id.location_container)
    View mLocationContainer;
    @BindView(R.id.location)
    TextView mLocation;

    /**
     * The device being edited, read from the launch extra; edits are written straight into it, so
     * it is also the object finish returns.
     */
    private DeviceListItem mDeviceInfo;
    /**
     * Position of the current tag in the device_location array, or -1 when the tag matches no
     * entry; it is sent to the location picker and used to ignore a pick of the same entry.
     */
    private int mLocationIndex = -1;
    /**
     * Set by any name edit and by every update call; together with mLocationUpdate it decides
     * whether onPause sends a request and whether finish reports a change.
     */
    private boolean mInfoUpdated = false;
    private boolean mLocationUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setTitle(R.string.title_device_info);

        Intent intent = getIntent();
        // Without a launch intent there is no device to show, so the screen closes before any
        // field is read.
        if (intent == null) {
            finish();
            return;
        }
        mDeviceInfo = (DeviceListItem) intent.getSerializableExtra("extra_info_device_info");
        if (!TextUtils.isEmpty(mDeviceInfo.icon)) {
            Glide.with(this)
                    .load(DeviceIconUtil.getProperUrl(mDeviceInfo.icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(mIcon);
        }
        // Model text reads "typeName:model" when a model exists, for example "Lamp:X1", and the
        // type name alone otherwise.
        if (!TextUtils.isEmpty(mDeviceInfo.model)) {
            mModel.setText(mDeviceInfo.typeName + ":" + mDeviceInfo.model);
        } else {
            mModel.setText(mDeviceInfo.typeName);
        }
        String name = mDeviceInfo.nameAlias;
        // The text is filled before the watcher is attached, so the initial value does not count
        // as an edit.
        mName.setText(name);
        mName.setSelection(name.length());
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mInfoUpdated = true;
                // Keeps the item in step with the field, so finish returns the current text even
                // if no update was sent.
                mDeviceInfo.nameAlias = mName.getText().toString();
            }
        });
        mLocation.setText(mDeviceInfo.tag);
        String[] locations = getResources().getStringArray(R.array.device_location);
        // Linear search of the location names; the first exact match wins, otherwise the index
        // stays -1.
        for (int i = 0; i < locations.length; i++) {
            if (TextUtils.equals(locations[i], mDeviceInfo.tag)) {
                mLocationIndex = i;
                break;
            }
        }
        mLocationContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), LocationEditActivity.class);
                intent.putExtra("extra_param_location", mLocationIndex);
                // Request code 256 is the one matched in onActivityResult.
                startActivityForResult(intent, 256);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause covers leaving by back, home or another activity alike.
        updateDeviceInfo();
    }

    private void updateDeviceInfo() {
        if (!mInfoUpdated && !mLocationUpdate) {
            Timber.tag("DeviceInfoActivity").d("No need to update.");
            return;
        }
        // Marking here means that once one update has gone out, each later pause sends again and
        // finish always reports a change.
        mInfoUpdated = true;
        // Re-read the field so the request carries the text currently shown.
        mDeviceInfo.nameAlias = mName.getText().toString();
        UpdateDeviceRequestBody requestBody = new UpdateDeviceRequestBody(
                mDeviceInfo.deviceId,
                mDeviceInfo.nameAlias,
                mDeviceInfo.tag);
        // The request runs on the IO scheduler and its callbacks on the UI thread; success, server
        // error and failure are only logged, and local fields keep the edited values either way.
        Injection.providerDataManager()
                .updateDeviceInfo(getToken(), requestBody)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        if (response.isSuccess()) {
                            Timber.tag("DeviceInfoActivity").d(response.status);
                        } else {
                            Timber.tag("DeviceInfoActivity").d(response.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("DeviceInfoActivity").e(throwable);
                    }
                });
    }

    @Override
    public void finish() {
        if (mInfoUpdated || mLocationUpdate) {
            LogUtil.d("DeviceInfoActivity", "notify device info changed");
            // A local broadcast tells other screens in the app that device data changed.
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("action.IOT_DEVICE_CHANGED"));

            Intent intent = new Intent();
            // The edited item goes back under the same key it arrived with.
            intent.putExtra("extra_info_device_info", mDeviceInfo);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 256 && data != null) {
            int param = data.getIntExtra("extra_param_location", -1);
            String[] locations = getResources().getStringArray(R.array.device_location);
            // Only indexes inside the array are used, so -1 from a missing extra is ignored.
            if (param >= 0 && param <= locations.length - 1) {
                mLocation.setText(locations[param]);
                // Picking the current location still refreshes the text but sends nothing and
                // leaves the flags unchanged.
                if (param == mLocationIndex) {
                    return;
                }
                mLocationUpdate = true;
                mLocationIndex = param;
                mDeviceInfo.tag = locations[mLocationIndex];
                // A new location is sent right away instead of waiting for onPause.
                updateDeviceInfo();
            }
        }
    }

    @Override
    protected String getPageName() {
        return "iot_device_info";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_info;
    }
}
