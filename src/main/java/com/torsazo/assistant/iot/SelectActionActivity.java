/*
 * Shows one device passed in through the intent with a two-row action list, open and close.
 * Checking a row closes the screen through onBackPressed, and finish writes the choice into the
 * device's traits. finish then returns the device under the same extra key it arrived with. The
 * result is RESULT_OK even when no action was checked, in which case traits is null.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fet.speaker.R;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

public class SelectActionActivity extends TicHomeBaseActivity {

    @BindView(R.id.icon)
    ImageView mIcon;

    @BindView(R.id.model)
    TextView mModel;

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    @BindView(R.id.name)
    TextView mName;

    private ActionListAdapter mAdapter;

    private DeviceListItem mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadData();
    }

    private void initViews() {
        setTitle(R.string.title_select_action);

        // The device extra is required: its fields are read right away without a null check.
        mData = (DeviceListItem) getIntent().getSerializableExtra("extra_info_device_info");
        if (!TextUtils.isEmpty(mData.icon)) {
            Glide.with(this)
                    .load(DeviceIconUtil.getProperUrl(mData.icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(mIcon);
        }

        if (!TextUtils.isEmpty(mData.model)) {
            // For example, typeName "Lamp" and model "X1" show as "Lamp:X1"; with no model only
            // "Lamp" is shown.
            mModel.setText(mData.typeName + ":" + mData.model);
        } else {
            mModel.setText(mData.typeName);
        }

        mName.setText(mData.nameAlias);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mAdapter = new ActionListAdapter(mRecyclerView);
        mAdapter.setOnActionCheckedListener(new ActionListAdapter.OnActionCheckedListener() {
            @Override
            public void onChecked(View view) {
                // Going through onBackPressed makes finish run, and finish records the checked
                // action in the result.
                onBackPressed();
            }
        });

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void loadData() {
        // Row order fixes the mapping used in finish: position 0 becomes "turn_on" and any other
        // checked row becomes "turn_off".
        mAdapter.add(new ActionListAdapter.ActionData(getString(R.string.action_open), false));
        mAdapter.add(new ActionListAdapter.ActionData(getString(R.string.action_close), false));
    }

    @Override
    public void finish() {
        // -1 means no row is checked, so the returned device carries null traits.
        if (mAdapter.getCheckedPosition() != -1) {
            if (mAdapter.getCheckedPosition() == 0) {
                mData.traits = new String[]{"turn_on"};
            } else {
                mData.traits = new String[]{"turn_off"};
            }
        } else {
            mData.traits = null;
        }

        Intent intent = new Intent();
        intent.putExtra("extra_info_device_info", mData);
        setResult(RESULT_OK, intent);

        // The result must be set before super.finish() for the caller to receive it.
        super.finish();
    }

    @Override
    protected String getPageName() {
        return "iot_select_action";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_action;
    }
}
