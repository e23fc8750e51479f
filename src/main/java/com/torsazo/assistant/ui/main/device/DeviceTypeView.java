/*
 * Shows a fixed, vertical list of three speaker types to set up, plus a hidden footer row, as a
 * self-configuring RecyclerView. Construction builds the three DeviceData entries, hands that list
 * to an inner adapter and installs a linear layout manager. Tapping a device row opens
 * StartSettingsActivity with a device_type extra chosen by the row's position and logs a matching
 * analytics click event. The footer is a single TextView created once and reused as the footer
 * holder's view; it opens a store page in BrowserActivity when tapped.
 */
package com.torsazo.assistant.ui.main.device;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fet.speaker.R;
import com.torsazo.assistant.account.data.prefs.AccountPreferenceHelper;
import com.torsazo.assistant.analytics.ClickTraceCodeKey;
import com.torsazo.assistant.analytics.FirebaseAnalyticsTraceCode;
import com.torsazo.assistant.ui.browser.BrowserActivity;
import com.torsazo.assistant.ui.main.device.home.StartSettingsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The list never changes after construction, because only initData adds to it.
 */
public class DeviceTypeView extends RecyclerView {

    /**
     * The same list object is passed to the adapter by setDataSet, so the view and the adapter
     * share one list.
     */
    private List<DeviceData> mDataSet = new ArrayList<>();

    public DeviceTypeView(Context context) {
        this(context, null);
    }

    public DeviceTypeView(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute, so every constructor path ends in the
        // three-argument constructor and initView.
        this(context, attrs, -1);
    }

    public DeviceTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * initData runs before setDataSet, so the adapter gets an already-filled list. The adapter's
     * own list is null until setDataSet is called, so that call must come before the adapter is
     * attached.
     */
    private void initView(Context context) {
        initData();
        DeviceAdapter adapter = new DeviceAdapter(context,getFooterView(context));
        adapter.setDataSet(mDataSet);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    /**
     * Each entry holds resource ids for icon, summary text and title, plus an id that getItemId
     * returns. The order here fixes each row's position, and the click handler maps those
     * positions to device types.
     */
    private void initData() {
        DeviceData data = new DeviceData();
        data.id = 0;
        data.icon = R.drawable.ic_home_device;
        data.tips = R.string.card_tichome_summary;
        data.title = R.string.tic_home;
        mDataSet.add(data);
        data = new DeviceData();
        data.id = 1;
        data.icon = R.drawable.ic_tichome_device_mini2;
        data.tips = R.string.card_tichome_mini_summary;
        data.title = R.string.tichome_mini_name;
        mDataSet.add(data);
        data = new DeviceData();
        data.id = 2;
        data.icon = R.drawable.ic_tichome_device_fox;
        data.tips = R.string.tichome_fox_tips;
        data.title = R.string.tichome_fox_name;
        mDataSet.add(data);
    }

    /**
     * Row positions 0 to size-1 are device rows, and position size is the footer. For example,
     * with three entries getItemCount is 4, positions 0 to 2 are devices and position 3 is the
     * footer.
     */
    class DeviceAdapter extends Adapter {

        private Context mContext;
        private List<DeviceData> mDataSet;
        private View mFooter;

        public DeviceAdapter(Context context, View footer) {
            mContext = context;
            mFooter = footer;
        }

        @Override
        public int getItemCount() {
            // The extra one is the footer row.
            return mDataSet.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            // View type 2 marks the footer and 1 marks a device row; onCreateViewHolder checks
            // only for 2.
            if(isFooter(position)) {
                return 2;
            }
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return mDataSet.get(position).id;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if(viewType != 2){
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_device_item,parent,false);
                return new ItemVH(view);
            } else {
                // Every footer holder wraps the same mFooter instance created in getFooterView.
                return new FooterVH(mFooter);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The footer needs no binding, because its text, click listener and visibility are all
            // set when it is built.
            if(isFooter(position)) return;

            DeviceData data = mDataSet.get(position);
            if(data == null) {
                return;
            }
            DeviceAdapter.ItemVH vh = (DeviceAdapter.ItemVH) holder;
            vh.img.setImageResource(data.icon);
            vh.name.setText(data.title);
            vh.tips.setText(data.tips);
            // The lambda captures the position given at bind time. Each row is mapped to a device
            // type: position 0 sends device_type 2, position 1 sends 4 and position 2 sends 1, and
            // each also logs its own analytics event keyed by the account's wwid.
            vh.itemView.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, StartSettingsActivity.class);
                switch (position) {
                    case 0:
                        intent.putExtra("device_type", 2);
                        new FirebaseAnalyticsTraceCode(getContext())
                                .clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getADDSPK_TICHOME());
                        break;
                    case 1:
                        intent.putExtra("device_type", 4);
                        new FirebaseAnalyticsTraceCode(getContext())
                                .clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getAddSPK_Nano());
                        break;
                    case 2:
                        intent.putExtra("device_type", 1);
                        new FirebaseAnalyticsTraceCode(getContext())
                                .clickTrace(AccountPreferenceHelper.getWwid(),
                                ClickTraceCodeKey.EventAction.Companion.getADDSPK_FOX());
                        break;
                }
                // The activity starts after the switch, so the intent carries whichever extra the
                // matched case added.
                mContext.startActivity(intent);
            });
        }

        public void setDataSet(List<DeviceData> dataSet) {
            mDataSet = dataSet;
        }

        /**
         * True only for the single position just past the last device entry.
         */
        public boolean isFooter(int position) {
            return position == mDataSet.size();
        }

        class ItemVH extends RecyclerView.ViewHolder {
            @BindView(R.id.imag)
            ImageView img;
            @BindView(R.id.name)
            TextView name;
            @BindView(R.id.tips)
            TextView tips;

            public ItemVH(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        class FooterVH extends RecyclerView.ViewHolder {

            public FooterVH(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * The footer starts GONE, so it takes up no space until something makes it visible. Its
     * 20-pixel top and bottom padding is in raw pixels, not dp.
     */
    private View getFooterView(Context context) {
        TextView textView = new TextView(context);
        int pad = 20;
        textView.setTextSize(16);
        textView.setTextColor(context.getResources().getColor(R.color.light_green));
        textView.setText(R.string.default_text);
        textView.setOnClickListener(view -> BrowserActivity.start(context, "https://store.example/"));
        textView.setPadding(0, pad, 0, pad);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setVisibility(GONE);
        return textView;
    }

    /**
     * title, tips and icon hold Android resource ids, not text or images.
     */
    static class DeviceData {
        int title;
        int tips;
        int icon;
        int id;
    }

}
