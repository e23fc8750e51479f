/*
 * Edits one scenario action: the device shown at the top and whether it is switched on or off. The
 * device arrives as an extra, and its first trait preselects the open or close row in
 * ActionListAdapter. Tapping a row closes the screen, tapping the device opens
 * SelectDeviceActivity to swap it, and delete clears the result. finish writes the chosen state
 * into the result's traits and always returns RESULT_OK.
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

public class EditActionActivity extends TicHomeBaseActivity {
    @BindView(R.id.list)
    RecyclerView mRecyclerView;
    @BindView(R.id.device)
    View mDevice;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.icon)
    ImageView mIcon;
    @BindView(R.id.desc)
    TextView mDesc;
    @BindView(R.id.delete)
    View mDelete;

    private ActionListAdapter mAdapter;
    private DeviceListItem mData;
    /**
     * Item returned on finish; it starts as the same object as mData, is replaced by a device pick
     * and is set to null by delete.
     */
    private DeviceListItem mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // initViews must run first, because loadData reads mData and fills mAdapter.
        loadData();
    }

    private void initViews() {
        setTitle(R.string.title_edit_action);

        mData = (DeviceListItem) getIntent().getSerializableExtra("extra_param_device_info");
        mResult = mData;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        mAdapter = new ActionListAdapter(mRecyclerView);
        mAdapter.setOnActionCheckedListener(new ActionListAdapter.OnActionCheckedListener() {
            @Override
            public void onChecked(View view) {
                // Choosing a state ends the screen, and finish then reads the checked position.
                onBackPressed();
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(view.getContext(), SelectDeviceActivity.class);
                intent.putExtra("extra_param_select_only", true);
                // Request code 409 is the one matched in onActivityResult.
                startActivityForResult(intent, 409);
            }
        });
        mName.setText(mData.nameAlias);
        Glide.with(this)
                .load(DeviceIconUtil.getProperUrl(mData.icon))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mIcon);
        // Description reads "tag - type - model", with empty parts skipped.
        String desc = add(mData.tag, mData.typeName);
        mDesc.setText(add(desc, mData.model));
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null result makes finish return RESULT_OK with no device extra, which is how
                // the caller learns the action was removed.
                mResult = null;
                onBackPressed();
            }
        });
    }

    /**
     * Joins the non-empty parts with " - ": "Kitchen" and "Lamp" give "Kitchen - Lamp", and "" and
     * "Lamp" give "Lamp".
     */
    private String add(String left, String right) {
        String result = "";
        if (!TextUtils.isEmpty(left)) {
            result += left;
        }
        if (!TextUtils.isEmpty(right)) {
            if (!TextUtils.isEmpty(left)) {
                result += " - ";
            }
            result += right;
        }
        return result;
    }

    private void loadData() {
        // Row 0 is open and row 1 is close; "turn_on" checks open and any other trait checks
        // close, so traits needs at least one entry.
        if (TextUtils.equals(mData.traits[0], "turn_on")) {
            mAdapter.add(new ActionListAdapter.ActionData(getString(R.string.action_open), true));
            mAdapter.add(new ActionListAdapter.ActionData(getString(R.string.action_close), false));
        } else {
            mAdapter.add(new ActionListAdapter.ActionData(getString(R.string.action_open), false));
            mAdapter.add(new ActionListAdapter.ActionData(getString(R.string.action_close), true));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 409) {
            mResult = (DeviceListItem) data.getSerializableExtra("extra_param_selected_item");
            mName.setText(mResult.nameAlias);
            Glide.with(this)
                    .load(DeviceIconUtil.getProperUrl(mResult.icon))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(mIcon);
            String desc = add(mResult.tag, mResult.typeName);
            mDesc.setText(add(desc, mResult.model));
            String trait = mResult.traits[0];
            // The new device's own first trait picks the row: "turn_on" checks 0 and anything else
            // checks 1.
            mAdapter.setChecked(TextUtils.equals("turn_on", trait) ? 0 : 1);
        }
    }

    @Override
    protected String getPageName() {
        return "iot_edit_action";
    }

    @Override
    public void finish() {
        Intent result = new Intent();
        if (mResult != null) {
            // A new single-entry array replaces traits; since mResult may be mData itself, the
            // incoming object is changed too.
            mResult.traits = new String[1];
            // Position 0 maps to "turn_on" and every other position to "turn_off", matching the
            // row order from loadData.
            mResult.traits[0] = mAdapter.getCheckedPosition() == 0 ? "turn_on" : "turn_off";
            result.putExtra("extra_param_device_info", mResult);
        }
        setResult(RESULT_OK, result);
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_action;
    }
}
