package com.torsazo.assistant.ui.main.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.android.example.github.binding.TDataBindingComponent;
import com.fet.speaker.R;
import com.torsazo.assistant.AssistantApplication;
import com.torsazo.assistant.Injection;
import com.torsazo.assistant.data.prefs.TichomePreferenceHelper;
import com.torsazo.assistant.data.prefs.UserPreferenceHelper;
import com.torsazo.assistant.message.MessageManager;
import com.torsazo.assistant.ui.base.BaseFragment;
import com.torsazo.assistant.ui.main.device.home.SelectDeviceTypeActivity;
import com.torsazo.assistant.ui.main.device.home.bean.DeviceInfo;
import com.torsazo.assistant.ui.main.device.home.viewholders.YCCardViewHolder;
import com.torsazo.assistant.ui.main.device.viewmodel.DeviceViewModel;
import com.torsazo.assistant.ui.main.device.viewmodel.HeaderBindAdapter;
import com.torsazo.assistant.util.AppExecutors;
import com.torsazo.be.ticassistant.TicAssistantProto;
import com.torsazo.tichome.media.MediaSessionInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import rx.Subscription;
import timber.log.Timber;

/**
 * The device page of the main screen: the linked-services header, the speakers bound to the
 * account (from the server) as cards, and "add" for setting up a new one. The bound speakers are
 * recorded as the paired devices and handed to MessageManager, and reloaded after a set-up
 * ("action.BIND_DEVICE") or a log-in ("action.LOGIN"); a log-out ("action.LOGOUT") empties them.
 */
public class DeviceFragment extends BaseFragment {

    @BindView(R.id.empty)
    View mEmptyView;
    @BindView(R.id.loading)
    View mLoadingView;
    @BindView(R.id.device_list)
    RecyclerView mDeviceListView;
    @BindView(R.id.device_header_list)
    RecyclerView mDeviceHeaderList;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.txtActHot)
    TextView txtActHot;
    @BindView(R.id.txtActInfo)
    TextView txtActInfo;
    @BindView(R.id.actLayout)
    ConstraintLayout actLayout;
    @BindView(R.id.btnJoin)
    Button btnJoin;
    @BindView(R.id.imgAct)
    ImageView imgAct;
    @BindView(R.id.txtActContent)
    TextView txtActContent;
    @BindView(R.id.txtActTitle)
    TextView txtActTitle;
    @BindView(R.id.txtActDate)
    TextView txtActDate;
    @BindView(R.id.txtActNum)
    TextView txtActNum;

    private final ArrayList<DeviceInfo> mDevices = new ArrayList<>();
    private final Map<String, MediaSessionInfo> mMediaInfos = new HashMap<>();
    private DeviceAdapter mAdapter;
    private DeviceViewModel mViewModel;
    private HeaderBindAdapter mHeaderAdapter;
    private MessageManager mMessageManager;
    private Subscription mSubscription;

    private final BroadcastReceiver mBindReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.LOGOUT".equals(intent.getAction())) {
                if (mSubscription != null) {
                    mSubscription.unsubscribe();
                }
                mDevices.clear();
                TichomePreferenceHelper.clearPairedDevices();
                mLoadingView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                return;
            }
            if ("action.LOGIN".equals(intent.getAction())) {
                mViewModel.getAuthList(getContext(), mHeaderAdapter);
            }
            loadDevices();
        }
    };

    private final MessageManager.IMessageListener mMediaListener = (path, data, deviceId) -> {
        if ("/media/media_session_info".equals(path) && data != null) {
            MediaSessionInfo info = JSON.parseObject(data, MediaSessionInfo.class);
            mDeviceListView.post(() -> {
                mMediaInfos.put(deviceId, info);
                mAdapter.notifyDataSetChanged();
            });
        }
    };

    public static DeviceFragment newInstance() {
        return new DeviceFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_device;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMessageManager = ((AssistantApplication) requireActivity().getApplication())
                .getLocalService(MessageManager.class);
        mAdapter = new DeviceAdapter();
        mDeviceListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDeviceListView.setAdapter(mAdapter);

        mHeaderAdapter = new HeaderBindAdapter(new TDataBindingComponent(getContext()),
                new AppExecutors());
        mDeviceHeaderList.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
        mDeviceHeaderList.setAdapter(mHeaderAdapter);
        mViewModel = new ViewModelProvider(this).get(DeviceViewModel.class);
        mViewModel.getAuthList(getContext(), mHeaderAdapter);

        view.findViewById(R.id.add_device).setOnClickListener(v ->
                startActivity(new Intent(getContext(), SelectDeviceTypeActivity.class)));

        mMessageManager.registerPathListener("/media/media_session_info", mMediaListener);
        IntentFilter filter = new IntentFilter("action.BIND_DEVICE");
        filter.addAction("action.LOGIN");
        filter.addAction("action.LOGOUT");
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mBindReceiver, filter);
        loadDevices();
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mBindReceiver);
        mMessageManager.unregisterPathListener(mMediaListener);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void loadDevices() {
        mLoadingView.setVisibility(View.VISIBLE);
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = Injection.providerDataManager()
                .getDeviceList(UserPreferenceHelper.getWwid(), true)
                .subscribeOn(Injection.provideSchedulerProvider().io())
                .observeOn(Injection.provideSchedulerProvider().ui())
                .subscribe(this::onDevices, throwable -> {
                    Timber.tag("DeviceFragment").e(throwable, "error get device list");
                    mLoadingView.setVisibility(View.GONE);
                    mEmptyView.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
                });
    }

    private void onDevices(TicAssistantProto.TicAssistantResponse response) {
        mLoadingView.setVisibility(View.GONE);
        mDevices.clear();
        TicAssistantProto.BindInfoResponse bindInfos = response.getBindInfoResponse();
        for (int i = 0; i < bindInfos.getBindInfoCount(); i++) {
            mDevices.add(DeviceInfo.from(bindInfos.getBindInfo(i)));
        }
        // The rest of the app (push pages, music bar, speaker control) reads the paired devices,
        // and MessageManager tracks them for its channels.
        TichomePreferenceHelper.setPairedDevices(mDevices);
        Intent intent = new Intent("action_NOTIFY_DEVICE_LIST");
        intent.putParcelableArrayListExtra("devices", mDevices);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
        for (DeviceInfo device : mDevices) {
            mMessageManager.sendMessage("/media/media_session_info", null, device.deviceId, 2);
        }
        mEmptyView.setVisibility(mDevices.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    private class DeviceAdapter extends RecyclerView.Adapter<YCCardViewHolder> {
        @NonNull
        @Override
        public YCCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new YCCardViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_yc_card, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull YCCardViewHolder holder, int position) {
            DeviceInfo device = mDevices.get(position);
            holder.bindData(device, mMediaInfos.get(device.deviceId));
        }

        @Override
        public int getItemCount() {
            return mDevices.size();
        }
    }
}
