/*
 * Shows every bound device, lets the user start a device sync, and updates the list with edits
 * made on the device info screen. The list is fetched again in each onResume and after a
 * successful sync, and each fetch replaces the adapter contents. A row tap remembers its position
 * and opens DeviceInfoActivity for a result; onActivityResult hands the returned item back to the
 * adapter at that position. Network calls take the token from the host activity, which therefore
 * must be a TicHomeBaseActivity.
 */
package com.torsazo.assistant.iot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fet.speaker.R;
import com.torsazo.android.common.utils.ApplicationUtils;
import com.torsazo.assistant.data.DataManager;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.network.model.CommonResponse;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class DeviceFragment extends Fragment {
    private static final String TAG = "DeviceFragment";
    /**
     * Request code that ties onActivityResult to the device info screen opened from a row tap.
     */
    private static final int REQ_CODE_GET_DEVICE_INFO = 256;
    @BindView(R.id.binded_device_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.sync)
    TextView mSync;

    private Unbinder mUnbinder;
    private DeviceListAdapter mDeviceListAdapter;
    /**
     * Application context, available before the fragment is attached, so onCreate can build the
     * DataManager without an activity.
     */
    private Context mContext;
    private DataManager mDataManager;

    /**
     * Position of the last tapped row, -1 until a row is tapped; onActivityResult uses it to place
     * the returned device.
     */
    private int mChangedPosition;

    public DeviceFragment() {
        mContext = ApplicationUtils.getApplication();
        mChangedPosition = -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataManager = DataManagerImpl.getInstance(mContext);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params from XML are not applied;
        // ButterKnife then fills the annotated fields, and the unbinder is kept for onDestroyView.
        View view = inflater.inflate(R.layout.fragment_device, null);
        mUnbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the rows after returning from the info screen.
        loadData();
    }

    private void initViews() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        mDeviceListAdapter = new DeviceListAdapter() {
            @Override
            void onItemClicked(DeviceListItem info, int position) {
                mChangedPosition = position;
                Intent targetIntent = new Intent(getContext(), DeviceInfoActivity.class);
                targetIntent.putExtra("extra_info_device_info", info);
                startActivityForResult(targetIntent, REQ_CODE_GET_DEVICE_INFO);
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mDeviceListAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);
        mSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label, icon and color switch to the in-progress state before the request
                // starts, giving immediate feedback.
                mSync.setText(R.string.sync_start);
                mSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sync_in_progress, 0,0,0);
                mSync.setTextColor(getResources().getColor(R.color.common_text_gray));
                // The sync request runs on an io thread, and its result is delivered on the main
                // thread.
                mDataManager.syncDevice(((TicHomeBaseActivity) getActivity()).getToken(), "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<CommonResponse>() {
                            @Override
                            public void call(CommonResponse commonResponse) {
                                if (commonResponse.isSuccess()) {
                                    // Announces the change locally so registered receivers can
                                    // refresh, also when the user has left the screen meanwhile.
                                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("action.IOT_DEVICE_CHANGED"));
                                    if (mSync == null) {
                                        // The view is gone (unbound in onDestroyView).
                                        return;
                                    }
                                    mSync.setText(R.string.sync_done);
                                    mSync.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_iot_ready, 0,0,0);
                                    mSync.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    // Removing the listener means a successful sync can run only
                                    // once per view; a new view from onCreateView is made
                                    // clickable again by initViews.
                                    mSync.setOnClickListener(null);

                                    // The fetch shows the devices the sync changed without waiting
                                    // for the next resume.
                                    loadData();
                                } else {
                                    // A failed sync is only logged; the label keeps its
                                    // in-progress state and the listener stays, so the user can
                                    // tap again.
                                    Timber.tag(TAG).d(commonResponse.errorMsg);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                Timber.tag(TAG).e(throwable);
                            }
                        });
            }
        });
    }

    private void loadData() {
        mDataManager.getDeviceList(((TicHomeBaseActivity) getActivity()).getToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResponse>() {
                    @Override
                    public void call(GetDeviceListResponse getDeviceListResponse) {
                        if (getDeviceListResponse.isSuccess()) {
                            List<DeviceListItem> deviceList = getDeviceListResponse.getDevices();
                            // Calling clear before addAll makes each fetch replace the rows
                            // instead of appending to them.
                            mDeviceListAdapter.clear();
                            mDeviceListAdapter.addAll(deviceList);
                        } else {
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match, so a cancelled info screen leaves the
        // list untouched.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CODE_GET_DEVICE_INFO) {
            DeviceListItem info = (DeviceListItem) data.getSerializableExtra("extra_info_device_info");
            // Nothing is placed when no item came back or no row has been tapped yet (-1).
            if (info != null && mChangedPosition != -1) {
                mDeviceListAdapter.insert(mChangedPosition, info);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            // Unbinding nulls mRecyclerView and mSync, and the sync callback's null check relies
            // on this when it fires after the view is destroyed.
            mUnbinder.unbind();
        }
    }
}
