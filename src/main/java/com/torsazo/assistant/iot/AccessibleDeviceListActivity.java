package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.network.model.AccessibleDeviceListResponse;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

import timber.log.Timber;

/**
 * Lists the smart-home platforms the user can add devices from. A tap syncs that platform's
 * devices into the account and opens BindedDeviceListActivity with them.
 */
public class AccessibleDeviceListActivity extends TicHomeBaseActivity {
    private static final String TAG = "AccessibleDeviceList";

    private RecyclerView mRecyclerView;
    private final List<AccessibleDeviceListResponse.Auth> mData = new ArrayList<>();
    private final CompositeSubscription mSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_add_device);
        mRecyclerView = findViewById(com.torsazo.assistant.R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        mSubscription.add(Injection.providerDataManager().getAccessibleDeviceList(getToken())
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<AccessibleDeviceListResponse>() {
                    @Override
                    public void call(AccessibleDeviceListResponse response) {
                        if (response.isSuccess() && response.auths != null) {
                            mData.clear();
                            mData.addAll(response.auths);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            Timber.tag(TAG).d(response.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag(TAG).e(throwable);
                    }
                }));
    }

    private void openPlatform(final AccessibleDeviceListResponse.Auth auth) {
        mSubscription.add(Injection.providerDataManager().syncDevice(getToken(), auth.type)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        if (response.isSuccess()) {
                            Intent intent = new Intent(AccessibleDeviceListActivity.this,
                                    BindedDeviceListActivity.class);
                            intent.putExtra("extra_param_producer_name", getName(auth));
                            intent.putExtra("extra_param_device_type", auth.type);
                            startActivity(intent);
                        } else {
                            Toast.makeText(AccessibleDeviceListActivity.this, R.string.sync_failure,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag(TAG).e(throwable);
                        Toast.makeText(AccessibleDeviceListActivity.this, R.string.sync_failure,
                                Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    private static String getName(AccessibleDeviceListResponse.Auth auth) {
        return TextUtils.isEmpty(auth.name) ? auth.type : auth.name;
    }

    private final RecyclerView.Adapter<DeviceListViewHolder> mAdapter =
            new RecyclerView.Adapter<DeviceListViewHolder>() {
        @Override
        public DeviceListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new DeviceListViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_device_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(DeviceListViewHolder holder, int position) {
            final AccessibleDeviceListResponse.Auth auth = mData.get(position);
            holder.icon.setImageResource(R.drawable.ic_iot_device_common);
            holder.name.setText(getName(auth));
            holder.desc.setText(auth.type);
            holder.check.setVisibility(View.GONE);
            holder.more.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlatform(auth);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }
    };

    @Override
    protected void onDestroy() {
        mSubscription.clear();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_accessible_device_list;
    }

    @Override
    protected String getPageName() {
        return "iot_accessible_device_list";
    }
}
