package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.torsazo.assistant.ui.base.BaseViewHolder;

/**
 * Row views for the device list; bound by DeviceListViewHolder_ViewBinding.
 */
class DeviceListViewHolder extends BaseViewHolder {
    @BindView
    ImageView icon;
    @BindView
    TextView name;
    @BindView
    TextView desc;
    @BindView
    ImageView more;
    @BindView
    ImageView check;

    public DeviceListViewHolder(View view) {
        super(view);
    }
}
