/*
 * Holds the icon, name, description, more and check views of one device row, assigned by
 * DeviceListViewHolder_ViewBinding, for DeviceListAdapter to fill and show or hide.
 */
package com.torsazo.assistant.iot;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.ui.base.BaseViewHolder;

class DeviceListViewHolder extends BaseViewHolder {
    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.desc)
    TextView desc;
    @BindView(R.id.more)
    ImageView more;
    @BindView(R.id.check)
    ImageView check;

    public DeviceListViewHolder(View view) {
        super(view);
    }
}
