/*
 * Lists the devices of one type under a producer's title and opens a detail screen for a tapped
 * device. onCreate gets the shared DataManager and sets up the views from intent extras. Each
 * onResume fetches the list for mType again, so changes made on the detail screen show on return.
 * A successful fetch replaces the adapter contents and then writes the same list to local storage
 * through saveResult.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class BindedDeviceListActivity extends TicHomeBaseActivity {
    private static final String TAG = "BindedDeviceListActivit";
    @BindView(R.id.title_tv)
    TextView title;
    @BindView(R.id.binded_device_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.back)
    View mBack;

    private DataManager mDataManager;
    private DeviceListAdapter mDeviceListAdapter;
    /**
     * Device type from extra_param_device_type, passed unchanged to every getDeviceList call; it
     * is null if the extra is absent.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataManager = DataManagerImpl.getInstance(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    private void initViews() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String producerName = intent.getStringExtra("extra_param_producer_name");
        intent.getStringExtra("extra_param_binded_amount_desc");
        mType = intent.getStringExtra("extra_param_device_type");
        title.setText(producerName);
        // With vertical scrolling disabled in the layout manager, the RecyclerView does not scroll
        // by itself.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Each tap opens DeviceInfoActivity with the tapped item and awaits no result, unlike
        // DeviceFragment, which uses startActivityForResult.
        mDeviceListAdapter = new DeviceListAdapter() {
            @Override
            void onItemClicked(DeviceListItem info, int position) {
                Intent targetIntent = new Intent(BindedDeviceListActivity.this, DeviceInfoActivity.class);
                targetIntent.putExtra("extra_info_device_info", info);
                startActivity(targetIntent);
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mDeviceListAdapter);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing here calls finish(); only receivers registered with
                // LocalBroadcastManager for this action react to the tap.
                LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(new Intent("com.torsazo.tichome.ACTION_FINISH"));
            }
        });
    }

    private void loadData() {
        mDataManager.getDeviceList(getToken(), mType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResponse>() {
                    @Override
                    public void call(GetDeviceListResponse getDeviceListResponse) {
                        if (getDeviceListResponse.isSuccess()) {
                            List<DeviceListItem> deviceList = getDeviceListResponse.getDevices();
                            // Calling clear before addAll replaces the old rows, so the rows are
                            // not appended again on each resume.
                            mDeviceListAdapter.clear();
                            mDeviceListAdapter.addAll(deviceList);
                            // Saving happens only on success and after the adapter is updated; a
                            // failed save is logged and does not affect the shown list.
                            saveResult(deviceList);
                        } else {
                            // Failure responses and errors are only logged, and the rows already
                            // shown stay in place.
                            Timber.tag(TAG).d(getDeviceListResponse.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag(TAG).d(throwable);
                    }
                });
    }

    private void saveResult(List<DeviceListItem> deviceList) {
        // insertDeviceList runs on the io scheduler, and the list it emits is used only for a log
        // line.
        mDataManager.insertDeviceList(deviceList)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<List<DeviceListItem>>() {
                    @Override
                    public void call(List<DeviceListItem> deviceListItems) {
                        Timber.tag(TAG).d("success save device list");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag(TAG).e(throwable);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binded_device;
    }

    @Override
    protected String getPageName() {
        return "iot_binded";
    }
}
