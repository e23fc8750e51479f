package com.torsazo.assistant.ui.main.device;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseFragment;

import butterknife.BindView;

/**
 * The device page of the main screen: the linked-services header, the paired speakers and the
 * activity card.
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

    public static DeviceFragment newInstance() {
        return new DeviceFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_device;
    }
}
