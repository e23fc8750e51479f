/*
 * Loads the user's device list in the background and lets the user pick one, returning it to the
 * caller on finish. An intent extra picks the adapter mode: 257 when select-only, otherwise 256.
 * Clicking an item opens the action screen with request code 256; a successful result there
 * replaces the picked device with the returned copy carrying traits and closes this screen.
 * Checking an item only records it and shows its check mark. finish returns the last picked
 * device, or RESULT_CANCELED if none was picked.
 */
package com.torsazo.assistant.iot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fet.speaker.R;
import com.torsazo.assistant.data.DataManagerImpl;
import com.torsazo.assistant.data.network.model.DeviceListItem;
import com.torsazo.assistant.data.network.model.GetDeviceListResponse;
import com.torsazo.assistant.ui.main.device.home.TicHomeBaseActivity;

import java.util.Arrays;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class SelectDeviceActivity extends TicHomeBaseActivity {

    @BindView(R.id.list)
    RecyclerView mRecyclerView;

    private DeviceListAdapter mDeviceListAdapter;

    private DeviceListItem mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();
        loadData();
    }

    private void initViews() {
        setTitle(R.string.title_select_device);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        // The adapter is subclassed inline so its two item callbacks can update mResult and this
        // screen's views.
        mDeviceListAdapter = new DeviceListAdapter() {
            @Override
            void onItemClicked(DeviceListItem data, int position) {
                // Recorded before the action screen opens, so backing out of both screens still
                // returns this device, without an action chosen.
                mResult = data;

                Intent intent = new Intent(SelectDeviceActivity.this, SelectActionActivity.class);
                intent.putExtra("extra_info_device_info", data);
                // 256 is the request code that onActivityResult acts on.
                startActivityForResult(intent, 256);
            }

            @Override
            public void onItemChecked(DeviceListItem data, int position) {
                mResult = data;

                // Only attached child views are updated; each is matched by its adapter position.
                int childCount = mRecyclerView.getLayoutManager().getChildCount();
                // For example, with rows 2 to 5 attached and position 3 checked, row 3 shows its
                // check mark and rows 2, 4 and 5 hide theirs.
                for (int i = 0; i < childCount; i++) {
                    if (mRecyclerView.getChildAdapterPosition(mRecyclerView.getLayoutManager().getChildAt(i)) == position) {
                        mRecyclerView.getLayoutManager().getChildAt(i).findViewById(com.torsazo.assistant.R.id.check).setVisibility(View.VISIBLE);

                    } else {
                        mRecyclerView.getLayoutManager().getChildAt(i).findViewById(com.torsazo.assistant.R.id.check).setVisibility(View.GONE);
                    }
                }
            }
        };

        final boolean selectOnly = getIntent().getBooleanExtra("extra_param_select_only", false);
        // The adapter receives 257 when the select-only extra is true, and 256 when it is false or
        // absent.
        mDeviceListAdapter.setMode(selectOnly ? 257 : 256);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mDeviceListAdapter);
    }

    private void loadData() {
        // The request runs on an io thread and delivers on the main thread, so the adapter is only
        // changed on the UI thread.
        DataManagerImpl.getInstance(SelectDeviceActivity.this)
                .getDeviceList(getToken(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDeviceListResponse>() {
                    @Override
                    public void call(GetDeviceListResponse getDeviceListResponse) {
                        // A failed response or an error is only logged, leaving the list empty.
                        if (getDeviceListResponse.isSuccess()) {
                            List<DeviceListItem> data;
                            data = getDeviceListResponse.getDevices();

                            mDeviceListAdapter.addAll(data);
                        } else {
                            Timber.tag("SelectDeviceActivity")
                                    .d(getDeviceListResponse.errorMsg);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Timber.tag("SelectDeviceActivity")
                                .d(throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Canceled results, and any request code other than 256, leave this screen open with
        // mResult unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 256:
                    // Replaces the picked device with the copy from the action screen, whose
                    // traits hold the chosen action or null.
                    mResult = (DeviceListItem) data.getSerializableExtra("extra_info_device_info");
                    Timber.tag("SelectDeviceActivity").d("action: " + Arrays.toString(mResult.traits));
                    // Closing here runs finish, which returns the updated device.
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void finish() {
        if (mResult != null) {
            Intent intent = new Intent();
            intent.putExtra("extra_param_selected_item", mResult);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }

        super.finish();
    }

    @Override
    protected String getPageName() {
        return "iot_select_device";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_device;
    }
}
